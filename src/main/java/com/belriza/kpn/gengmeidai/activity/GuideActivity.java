/*
 * First-run guide screen with no title bar: a ViewPager holds one full-bleed ImageView per guide
 * resource of the current brand. The single start button, styled with the brand's button drawable,
 * stores the guide-seen flag through the app's preference, opens NewMainActivity and finishes.
 * Finishing here means back from the main screen does not return to the guide.
 */
package com.belriza.kpn.gengmeidai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;
import com.belriza.kpn.gengmeidai.adapter.ViewPagerAdapter;

/**
 * First-run guide: the brand's guide pictures one per page; the button over them records that the
 * guide was seen and opens the main screen (on every page, so the rest may be skipped).
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide);
        hideTitleBar();

        // The page count follows the brand's resource array; an empty array gives an empty pager,
        // and the button still works.
        int[] guideResIds = ResConfig.get().guideResIds;
        View[] pages = new View[guideResIds.length];
        for (int i = 0; i < guideResIds.length; i++) {
            ImageView image = new ImageView(this);
            // FIT_XY stretches each picture to fill the page, ignoring its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(guideResIds[i]);
            pages[i] = image;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(pages));

        Button btnStart = (Button) findViewById(R.id.start);
        btnStart.setBackgroundResource(ResConfig.get().commonBtnResId);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the main screen starts, so the guide is recorded as
                // seen even if the user leaves the app from the main screen.
                getKaopuniaoApp().preference.saveGuide();
                startActivity(new Intent(GuideActivity.this, NewMainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected boolean isIgnoreNetworkAvailable() {
        return true;
    }
}
