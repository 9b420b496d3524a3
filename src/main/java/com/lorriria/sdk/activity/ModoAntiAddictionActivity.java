/*
 * Shows one anti-addiction notice, picked by an index passed in the intent, with a button that
 * closes the screen. open stores the index as an extra. onCreate sets the layout and runs
 * basicInit, then init reads the index and takes that entry's text from ModoUtil.getAntiList().
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.contents.ModoUtil;

/**
 * 防沉迷提示, 显示配置中的第examineType条提示
 */
public class ModoAntiAddictionActivity extends ModoBasicActivity implements View.OnClickListener {
    private static final String EXAMINE_TYPE = "examineType";
    private TextView modo_anti_tips_tv;
    private Button modo_anti_close_btn;

    public static void open(Context context, int examineType) {
        Intent intent = new Intent(context, ModoAntiAddictionActivity.class);
        intent.putExtra(EXAMINE_TYPE, examineType);
        context.startActivity(intent);
    }

    private void init() {
        modo_anti_tips_tv = findViewById(R.id.modo_anti_tips_tv);
        modo_anti_close_btn = findViewById(R.id.modo_anti_close_btn);
        modo_anti_close_btn.setOnClickListener(this);
        int examineType = getIntent().getIntExtra(EXAMINE_TYPE, 0);
        // A missing extra defaults to 0, the first entry; the index must lie within the list, so
        // with two entries only 0 and 1 are valid.
        AntiAddictionBean bean = ModoUtil.getAntiList().get(examineType);
        modo_anti_tips_tv.setText(bean.tipsContent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modo_anti_close_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views.
        setContentView(R.layout.modo_activity_anti_addiction);
        basicInit();
        init();
    }
}
