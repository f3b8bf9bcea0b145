/*
 * Shows reference material for one category as two tabs, PDF books/slides and video, paged through
 * a ViewPager filled by MyAdapterTab. The tabs and the pager are kept in step both ways: swiping
 * moves the tab indicator, and selecting a tab moves the pager. The title comes from the
 * serialized "category" extra, which callers must supply. The search views and the pager are
 * published in static fields for other classes. A broadcast receiver is registered in onStart and
 * unregistered in onDestroy.
 */
package com.norrera.appjemaah.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrera.appjemaah.Global;
import com.norrera.appjemaah.R;
import com.norrera.appjemaah.adapter.MyAdapterTab;
import com.norrera.appjemaah.fragments.AJRujukanFragment;
import com.norrera.appjemaah.models.AJAktivityLain;
import com.norrera.appjemaah.models.AJRujukanCategory;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

public class AJActivitiJenisRujukan extends AppCompatActivity {

    private TextView title;
    private ImageView cancel;
    /**
     * These static fields are overwritten by each onCreate, so they always point at the views of
     * the most recently created instance.
     */
    public static MaterialSearchView searchView,search_viewModul2;
    public static ViewPager viewpager;
    AJRujukanCategory category;
    private TabLayout tab;
    private Context ctx;
    private Toolbar toolbar;
    private Boolean isLoading = false;
    private ArrayList<AJAktivityLain> activityList = new ArrayList<AJAktivityLain>();

    private String[] titles = {"Terkini", "Aktiviti Lepas"};

    private RecyclerView rv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_a_j_lain);

        ctx = AJActivitiJenisRujukan.this;

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tab = findViewById(R.id.tabLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchView = (MaterialSearchView) findViewById(R.id.search_viewModul);
        search_viewModul2 = (MaterialSearchView) findViewById(R.id.search_viewModul2);

        tab.addTab(tab.newTab().setText("Buku/Slaid" + "(PDF)"));
        tab.addTab(tab.newTab().setText("Video"));
        tab.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter is given the tab count (two) so that the number of pages matches the number
        // of tabs.
        final MyAdapterTab adapter2 = new MyAdapterTab
                (AJActivitiJenisRujukan.this, getSupportFragmentManager(),
                        tab.getTabCount());
        viewpager.setAdapter(adapter2);
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // The last entry is removed from the shared category path only when it holds one
                // or two entries: a size of 2 becomes 1, a size of 1 becomes 0, and a size of 0 or
                // of 3 or more is left unchanged.
                if (AJRujukanFragment.categorylistcurrent.size() <= 2) {
                    if (AJRujukanFragment.categorylistcurrent.size() > 0) {
                        AJRujukanFragment.categorylistcurrent.remove(AJRujukanFragment.categorylistcurrent.size() - 1);
                    }
                }
            }
        });

        Global.statusBar(this);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, category is null and getTajuk throws a
            // NullPointerException, so the launching intent must carry "category".
            category = (AJRujukanCategory) intent.getSerializableExtra("category");
            // The title text is first passed through Global.htmltagreader and then parsed as HTML,
            // so markup in the category title is rendered as styled text rather than shown as raw
            // tags.
            setTitle(Html.fromHtml(Global.htmltagreader(category.getTajuk())));
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed normally finishes the activity already; calling finish again also
        // closes it if a back-press callback consumed the event.
        finish();
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "type" extra is examined, and the null check makes a broadcast without it
            // do nothing.
            String msg_for_me = intent.getStringExtra("type");
            if (msg_for_me != null) {
                if ((msg_for_me.equals("refresh"))) {
                } else if ((msg_for_me.equals("refreshsoy"))) {
                }
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver only gets broadcasts whose action equals this exact filter string.
        ctx.registerReceiver((receiver), new IntentFilter("com.norrera.appjemaah.downloadservices"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered through the same ctx it was registered with in onStart.
        if (receiver != null) ctx.unregisterReceiver(receiver);
    }

}
