/*
 * Activity that only inflates the activity_billdetails layout when created and adds no behaviour
 * of its own.
 */
package belrilio.info.ebazzar.ReportScreenPages;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import belrilio.info.ebazzar.R;

public class Billdetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billdetails);
    }
}
