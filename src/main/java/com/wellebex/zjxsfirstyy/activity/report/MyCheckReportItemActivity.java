/*
 * Shows one report page in a WebView. It reads a "url" from the parsed launch parameters, syncs
 * cookies for that address, turns on JavaScript and loads the page behind a cancelable progress
 * dialog. A WebViewClient keeps followed links inside the same WebView and closes the dialog when
 * a page finishes loading. If the parameter is missing or empty, nothing is loaded and no dialog
 * appears.
 */
package com.wellebex.zjxsfirstyy.activity.report;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.zjxsfirstyy.R;
import com.wellebex.zjxsfirstyy.application.AppConfig;
import com.wellebex.zjxsfirstyy.base.HsBaseActivity;
import com.wellebex.zjxsfirstyy.manager.CommonManager;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_mycheckreportitem)
public class MyCheckReportItemActivity extends HsBaseActivity {
    @InjectView
    private WebView report_webview;
    private String url;
    private ProgressDialog progressBar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void renderContentView(Bundle savedInstanceState, JSONObject params) {
        url = JsonUtils.getStr(CommonManager.parseToData(params), "url");
        // A null or empty url returns here with a blank WebView. The client that reads progressBar
        // is installed only after the dialog is created below, so it never sees progressBar as
        // null.
        if (url == null || "".equals(url)) {
            return;
        }
        // Runs before loadUrl, so whatever AppConfig.synCookies sets up is in place for the first
        // request.
        AppConfig.synCookies(this, url);
        report_webview.getSettings().setJavaScriptEnabled(true);
        report_webview.loadUrl(url);
        progressBar = ProgressDialog.show(this, "", "请稍候...");
        progressBar.setCancelable(true);
        // onPageFinished can fire once for each page, including pages reached by following links,
        // hence the isShowing check before dismiss.
        report_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation in this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
    }
}
