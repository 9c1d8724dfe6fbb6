/*
 * Shows activity_main and attaches a CategoryPagerAdapter, built on the support fragment manager,
 * to its pager view.
 */
package com.garvenix.stream;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
    }
}
