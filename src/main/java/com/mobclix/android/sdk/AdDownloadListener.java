package com.mobclix.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class AdDownloadListener implements DownloadListener {
	private AdWebContainer host;
	
	AdDownloadListener(AdWebContainer host) {
		this.host = host;
	}
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength){
		try{
			if(this.host.webView.interactive){
				if (!this.host.webView.interacted && this.host.creative != null){
					if (!this.host.creative.adView.acceptsInteraction()) {
						// A refused check drops the download entirely, with no intent sent.
						return;
					}
					if (!Mobclix.isInteractionAllowed(this.host.creative.adView.adKey)) {
						return;
					}
					host.creative.setInteracted(true);
					MobclixAdView.lastInteractionTimes.put(this.host.creative.adView.adKey, System.currentTimeMillis());
				}
				// Exact string match, so video/mp4 opens a player, while video/MP4 or audio/mpeg
				// does nothing.
				if(mimetype.equals("video/mp4") || mimetype.equals("video/3gp") || mimetype.equals("video/m4v") || mimetype.equals("video/quicktime")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "video/*");
					this.host.creative.getContext().startActivity(intent);
				}
			}
		}catch(Exception e){
			
		}
	}
}
