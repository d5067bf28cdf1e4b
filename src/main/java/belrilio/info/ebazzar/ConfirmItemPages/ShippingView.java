/*
 * Callbacks ShippingPresenterImpl drives: showprogress before a request, dismissprogress on any
 * reply, then either the parsed lists with the minimum amount, norecords, or errorresponse.
 */
package belrilio.info.ebazzar.ConfirmItemPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ShippingView {

    void showprogress();

    void success(List<ShippingModel> str);

    void minamount(String minamount);

    void errorresponse();

    void dismissprogress();

    void norecords(String s);

    /**
     * Queuing is delegated to the view, which supplies the request queue.
     */
    void addrequestqueue(JsonObjectRequest jsonObjectReq, String request_tag);

    void successpincode(List<PinCodeModel> str);


}
