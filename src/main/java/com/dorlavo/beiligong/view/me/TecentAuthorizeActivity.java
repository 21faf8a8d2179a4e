/*
 * Runs an OAuth2 implicit-grant login in a WebView: it loads the authorize URL with a random state
 * and then watches every URL the WebView moves to. When a URL carries access_token=,
 * jumpResultParser checks the returned state against the one sent. If the check passes, it saves
 * the token values through SettingsUtil and finishes with result 100; if parsing fails, the
 * activity finishes with result 200. Other URLs are loaded in the same WebView. onPageFinished
 * shows or hides a progress dialog depending on the URL reached.
 */
package com.dorlavo.beiligong.view.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import unnamed.SettingsUtil;
import unnamed.PageManager;

/**
 *	模仿腾讯微博授权界面 
 */
public class TecentAuthorizeActivity extends BaseActivity {

	/** 日志输出标志 */
	private static final String TAG = "TecentAuthorizeActivity";
	/**
	 * Sent as redirect_uri; the token comes back in the fragment of the URL the service redirects
	 * to.
	 */
	private final String redirectUri = "http://www.baidu.com";
	private final String clientId = "YOUR_CLIENT_ID";
	private WebView wv_webview;
	private String path;
	/**
	 * Random value sent in the authorize URL; jumpResultParser rejects any reply that does not
	 * return it unchanged.
	 */
	private String state;
	ProgressDialog dialog ;
	/**
	 * Whether the progress dialog is showing, so that onPageFinished shows it only once.
	 */
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo_authorize);
		initTitle();
		init();
	}

	private void initTitle() {
		findViewById(R.id.tv_me_back).setOnClickListener(this);
		TextView tv_public_title_title = (TextView)findViewById(R.id.tv_public_title_title);
		tv_public_title_title.setText("腾讯微博授权");
	}
	
	private void init() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在授权，请稍后...");
		wv_webview = (WebView)findViewById(R.id.wv_webview);
		WebSettings websetting = wv_webview.getSettings();
		wv_webview.setVerticalScrollBarEnabled(false);
		websetting.setJavaScriptEnabled(true);
		websetting.setUseWideViewPort(true);
		websetting.setLoadWithOverviewMode(false);
		
		// 130 random bits written in base 32, which gives at most 26 characters.
		state = new BigInteger(130, new SecureRandom()).toString(32);
		// response_type=token asks for the token directly in the redirect URL, which is why the
		// parser reads the part after '#'.
		path = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="+clientId+"&response_type=token&redirect_uri="+redirectUri+"&state="+state+"&wap=2";
		// The clients are set just after this call; they are in place before the page's callbacks
		// arrive.
		wv_webview.loadUrl(path);
		wv_webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		}); 
		wv_webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// On success the parser has already finished the activity, and true stops the
				// load. On failure the activity finishes with result 200, and false lets the
				// WebView handle the URL.
				if(url.contains("access_token=")){
					boolean parsed = jumpResultParser(url, TecentAuthorizeActivity.this);
					if(parsed){
					}else{
						Toast.makeText(TecentAuthorizeActivity.this, "授权失败！", 200).show();
						isShow = false;
						dialog.dismiss();
						setResult(200);
						TecentAuthorizeActivity.this.finish();
						return false;
					}
					return true;
				}
				// Every other URL is recorded in path and loaded in this WebView.
				path = url;
				wv_webview.loadUrl(path);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A URL containing error_code=21337 shows the dialog once, while isShow is false;
				// any other page hides it. The check below repeats the hide for those pages.
				if(url.contains("error_code=21337") && !isShow){
					isShow = true;
					dialog.show();
				}else{
					isShow = false;
					dialog.dismiss();
				}
				
				if(!url.contains("error_code=21337") ){
					isShow = false;
					dialog.dismiss();
				}
				// Only a toast; the page itself is left as loaded.
				if(url.contains("登录页面")){
					Toast.makeText(TecentAuthorizeActivity.this, "请登录————————", 200).show();
				}
			}
			
		});
	}
	
	/**
	 * Expects the URL to contain '#'; after the state check the fragment's values are read by their
	 * names, and a pair left out gives null.
	 */
	public boolean jumpResultParser(String jumpUrl, Context context){
	        
	        // Takes the text between the first '#' and any second one; for example,
	        // "x#a=1&state=s" gives "a=1&state=s".
	        String mark = jumpUrl.split("#")[1];
	        String[] keyValuePairsStrings = mark.split("&");
	        boolean stateMatches = false;
	        Map<String, String> values = new HashMap<String, String>();
	        for (String pair : keyValuePairsStrings) {
	            // Limit 2 keeps any '=' inside a value, so "token=ab=c" gives "token" and "ab=c".
	            // A pair with no '=' has one element and is skipped.
	            String[] kv = pair.split("=", 2);
	            if (kv.length > 1 && "state".equals(kv[0]) && state != null && state.equals(kv[1])) {
	                stateMatches = true;
	            }
	            if (kv.length > 1) {
	                values.put(kv[0], kv[1]);
	            }
	        }
	        // Nothing is saved unless some pair named state equals the state that was sent.
	        if (!stateMatches) {
	            return false;
	        }
	        String ACCESS_TOKEN = values.get("access_token");
	        String EXPIRES_IN = values.get("expires_in");
	        String OPEN_ID = values.get("openid");
	        String OPEN_KEY = values.get("openkey");
	        String REFRESH_TOKEN = values.get("refresh_token");
	        String NAME = values.get("name");
	        String NICK = values.get("nick");
	        
	        // Values are saved and the activity finishes only when the access_token pair holds a
	        // non-empty token.
	        if (ACCESS_TOKEN != null && !"".equals(ACCESS_TOKEN)) {
	            SettingsUtil.putString(context, "ACCESS_TOKEN", ACCESS_TOKEN);
	            SettingsUtil.putString(context, "EXPIRES_IN", EXPIRES_IN);
	            SettingsUtil.putString(context, "OPEN_ID", OPEN_ID);
	            SettingsUtil.putString(context, "OPEN_KEY", OPEN_KEY);
	            SettingsUtil.putString(context, "REFRESH_TOKEN", REFRESH_TOKEN);
	            SettingsUtil.putString(context, "NAME", NAME);
	            SettingsUtil.putString(context, "NICK", NICK);
	            SettingsUtil.putString(context, "CLIENT_ID", clientId);
				// Stored in whole seconds since the epoch.
				SettingsUtil.putString(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
				
				isShow = true;
				Toast.makeText(TecentAuthorizeActivity.this, "授权成功！", 200).show();
				setResult(100);
				TecentAuthorizeActivity.this.finish();
	            return true;
	        } else {
	            return false;
	        }
	        
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back control is handled here; it returns through PageManager without setting a
		// result.
		case R.id.tv_me_back:
			PageManager.back();
			break;

		default:
			break;
		}
	}
	
}
