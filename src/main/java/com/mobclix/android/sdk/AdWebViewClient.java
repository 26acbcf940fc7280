/*
 * Steers navigation in the ad's web view and reports the first finished page load. onPageFinished
 * syncs cookies and, only before loaded is set, messages the owner's handler and notifies the load
 * listener. shouldOverrideUrlLoading applies the interaction gate only after that first load, then
 * routes by scheme. Phone, mail and SMS links go to system apps and store links go to the system.
 * Other URLs either load in place or open externally, depending on the full-screen state and a
 * shouldOpenInNewWindow query parameter.
 */
package com.mobclix.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	private AdWebContainer host; 
	
	AdWebViewClient(AdWebContainer host){
		this.host = host;
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		CookieSyncManager.getInstance().sync();
		// The loaded flag is false only up to the first finish, so both notifications fire once;
		// setting it last lets both checks see the old value.
		if(!this.host.webView.loaded && this.host.creative != null){
			this.host.getOwner().handler.sendEmptyMessage(0);
		}
		if(!this.host.webView.loaded && this.host.loadListener != null){
			this.host.loadListener.onLoaded(this.host.webView);
		}
		this.host.webView.loaded = true;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		// True tells the WebView to skip its own load, so a refused interaction check simply
		// blocks the navigation. Only an exception returns false, which lets the WebView load the
		// URL itself.
		boolean ret = true;
		try {
			Uri uri = Uri.parse(url);
			// Once loaded, navigation needs user interaction, which is counted only once per ad
			if (this.host.webView.loaded) {
				if (!this.host.webView.interactive) {
					return ret;
				}
				if (!this.host.webView.interacted && this.host.creative != null){
					if (!this.host.creative.adView.acceptsInteraction()) {
						return ret;
					}
					if (!Mobclix.isInteractionAllowed(this.host.creative.adView.adKey)) {
						return ret;
					}						
					host.creative.setInteracted(true);
					MobclixAdView.lastInteractionTimes.put(this.host.creative.adView.adKey, System.currentTimeMillis());
				}
			}
			// A URL with no scheme makes getScheme() return null and throws here, which ends in
			// the outer catch and a false return.
			if(uri.getScheme().equals("tel")||uri.getScheme().equals("mailto")){
				if(this.host.creative != null) {
					this.host.creative.clickAction.url = "null";
					this.host.creative.clickAction.perform();
				}
				if(this.host.webView.jsInterface.fullScreen != null) this.host.webView.jsInterface.fullScreen.leftApp = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.host.getContext().startActivity(intent);
				return ret;
			}else if(uri.getScheme().equals("sms")){
				if (this.host.creative != null) {
					this.host.creative.clickAction.url = "null";
					this.host.creative.clickAction.perform();
				}
				if(this.host.webView.jsInterface.fullScreen != null) this.host.webView.jsInterface.fullScreen.leftApp = true;
				
				// Rebuild as a hierarchical URI so the body query parameter can be read
				String m = "";
				String[] parts = url.split(":");
				m += parts[0]+"://";
				for(int i=1; i<parts.length; i++){
					m += parts[i];
				}
				Uri mUri = Uri.parse(m);
				String body = mUri.getQueryParameter("body");
				
				// The intent data keeps only the part before the first question mark, e.g.
				// sms:555. The body travels in the sms_body extra, which is null when no body
				// parameter was given.
				Uri smsUri = Uri.parse(url.split("\\?")[0]);
				
				Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
				intent.putExtra("sms_body", body);
				this.host.getContext().startActivity(intent);
				return ret;
			}
			try {
				// Market links are handed to the system
				if (uri.getHost().equals("market.android.com") || uri.getScheme().equals("market")) {
					if(this.host.webView.jsInterface.fullScreen != null) this.host.webView.jsInterface.fullScreen.leftApp = true;
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					this.host.getContext().startActivity(intent);
					if(this.host.creative != null) {
						this.host.creative.clickAction.url = "null";
						this.host.creative.clickAction.perform();
					}
					return ret;
				}
			} catch (Exception e) {}
			String openInNewBrowser = uri.getQueryParameter("shouldOpenInNewWindow");
			// Lowercasing makes the parameter case-insensitive, and a missing parameter becomes an
			// empty string.
			openInNewBrowser = (openInNewBrowser == null)?"":openInNewBrowser.toLowerCase();
			// Examples: with no full-screen view and no parameter, the URL opens externally; with
			// the parameter no, it loads in place; yes always opens externally, even in full
			// screen.
			if((this.host.webView.jsInterface.fullScreen != null || openInNewBrowser.equals("no")) && !openInNewBrowser.equals("yes")){
				this.host.webView.loadUrl(url);
			}else {
				if(this.host.webView.jsInterface.fullScreen != null) this.host.webView.jsInterface.fullScreen.leftApp = true;
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				this.host.getContext().startActivity(intent);
				if (this.host.creative != null) {
					this.host.creative.clickAction.url = "null";
					this.host.creative.clickAction.perform();
				}
			}
		}catch (Exception e1){
			ret=false;
		}
		return ret;
	}

}
