/*
 * Callbacks the presenter uses to deliver categories and products, report empty or failed loads,
 * show and hide progress, and hand its requests off for queueing.
 */
package belrilio.info.ebazzar.ProductScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ProductView {
    void success(List<CategoryModel> categorylist, List<String> categoryname);

    void successproducts(List<ProductModel> productlist);

    void addrequestqueue(JsonObjectRequest jsonObjectReq, String REQUEST_TAG);

    void errorresponse();

    void norecords(String message);

    void alertmsg();

    void dismissprogress();

    void showprogress();
}
