/*
 * Contract for loading order history by company id and mobile number.
 */
package belrilio.info.ebazzar.ReportScreenPages;

public interface MyorderPresent {

    void list(String id,String mob);
}
