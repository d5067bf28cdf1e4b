/*
 * Callbacks a presenter uses to drive an order-history screen: progress, results, failures and
 * queuing a tagged Volley request.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface MyorderView {

    void success(String mob);

    void fail(String msg);

    void error();

    void details(List<Mymodel> ml);

    void showprogress();

    void empty();

    void appsingleton(JsonObjectRequest request, String tag);

    void dismissprogress();
}
