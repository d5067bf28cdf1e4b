package belrilio.info.ebazzar.ConfirmItemPages;

/**
 * One shipping band: Cost applies to a grand total in [From, To].
 */
public class ShippingModel {
    String id;
    String From;
    String To;
    String Cost;

    public ShippingModel(String id, String from, String to, String cost) {
        this.id = id;
        From = from;
        To = to;
        Cost = cost;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getCost() {
        return Cost;
    }
}
