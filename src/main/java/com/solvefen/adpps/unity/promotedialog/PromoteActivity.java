/*
 * Loads a web entry into the screen's WebView through AdHolder and fills in the title once the
 * entry arrives. onCreate picks the source: a fixed entry built from the URL extra, or a Parse
 * lookup by this app's package name in the class the settings name. The subscription is kept so
 * onDestroy can dispose of it. When the screen was opened for an ad, onDestroy also reports the
 * close to ADpps.listener.
 */
package com.solvefen.adpps.unity.promotedialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solvefen.adpps.unity.ADpps;
import com.solvefen.adpps.unity.AdEntry;
import com.solvefen.adpps.unity.AdHelper;
import com.solvefen.adpps.unity.AdHolder;
import com.solvefen.adpps.unity.AppRepository;
import com.solvefen.adpps.unity.PackageQuerySingle;
import com.solvefen.adpps.unity.R;
import com.solvefen.adpps.unity.util.DialogConfig;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

/**
 * Shows this app's promoted entry, found by package name in the settings' class, with its title.
 * Started with an ad's URL it shows that ad instead. It closes when the load fails.
 */
public class PromoteActivity extends AppCompatActivity
{
    public static final String EXTRA_URL = "promote.url";
    public static final String EXTRA_PROVIDER = "promote.provider";

    private Disposable disposable;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote);

        // The holder is local, but the failure callback and the title consumer capture it, so it
        // lives as long as the subscription.
        final AdHolder holder = new AdHolder();
        holder.info = new DialogConfig();
        holder.webView = findViewById(R.id.promote_web);
        holder.callback = new AdHolder.LoadCallback()
        {
            @Override
            public void onLoadFailed()
            {
                // Any load failure closes the screen, so a failed or empty lookup never leaves a
                // blank screen open.
                finish();
            }
        };

        String url = getIntent().getStringExtra(EXTRA_URL);
        Single<AdEntry> source;
        if (url != null)
        {
            // The ad path skips the settings and the Parse query entirely.
            source = Single.just(new AdEntry(url, null));
        }
        else
        {
            String className = AppRepository.className(AdHelper.getSettings(this));
            // Single.create defers the query until holder.load subscribes.
            source = Single.create(PackageQuerySingle.create(this, className, getPackageName()));
        }

        final TextView title = findViewById(R.id.promote_title);
        // The title is set once ResponseConsumer has copied it.
        disposable = holder.load(source.observeOn(AndroidSchedulers.mainThread()).doAfterSuccess(new Consumer<AdEntry>()
        {
            @Override
            public void accept(AdEntry entry)
            {
                // observeOn above puts this on the main thread, which setText needs because the
                // query answers on another thread.
                title.setText(holder.info.title);
            }
        }));
    }

    @Override
    protected void onDestroy()
    {
        // Disposing stops a query that is still running, so its result never reaches this
        // destroyed activity's views.
        disposable.dispose();
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);
        // Screens started without EXTRA_PROVIDER, as the promote screen is in PreloadTest, report
        // no close.
        if (provider != null && ADpps.listener != null)
            ADpps.listener.onAdClose(provider);
        super.onDestroy();
    }
}
