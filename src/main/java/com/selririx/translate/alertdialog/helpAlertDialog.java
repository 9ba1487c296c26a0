/*
 * Shows a help dialog whose content is an HTML page built from string resources and shown in a
 * WebView, sized to the full screen width at the bottom of the screen. Tapping a mailto link opens
 * the feedback email through Utility, blanks the WebView and closes the dialog; any other link
 * loads in the same WebView. The Close button also blanks the WebView and drops both references.
 * Any exception during construction is caught and logged.
 */
package com.selririx.translate.alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selririx.translate.R;
import com.selririx.translate.Utility;

public class helpAlertDialog {
	private WebView wv;
	private AlertDialog dialog;

	public helpAlertDialog(final Context context){
		try{
			wv = new WebView(context);
			wv.setWebChromeClient(new WebChromeClient(){});
			wv.setWebViewClient(new WebViewClient()
			{
				// Returning true stops the WebView from handling the URL itself. Non-mail links
				// are instead loaded explicitly into the same view.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("mailto:")){
						Utility.feedbackEmail(context);
						// The cache is cleared and a blank page loaded before dismissal. dialog is
						// already set here, because links can only be tapped after show().
						wv.clearCache(true);
						if(wv != null){
							wv.loadUrl("about:blank");
							wv = null;
						}
						dialog.dismiss();
						return true;
					}
					else
						view.loadUrl(url);
					return true;
				}
			});
			wv.getSettings().setDefaultTextEncodingName("utf-8");
			wv.getSettings().setDefaultFontSize(14);

			String html = "<html>\n"+
					"<body style='margin:5;padding:5;'>\n"+
					"<font color=\"#797979\">\n"+
					"<p><b><big>• " +context.getString(R.string.t1)+"</big></b><br>"+context.getString(R.string.c11) +"</p>\n"+
					"\n"+
					"<p><b><big>• " +context.getString(R.string.t2)+"</big></b><br>"+context.getString(R.string.c21) +"</p>\n"+
					"\n"+
					"<p><b><big>• " +context.getString(R.string.t3)+"</big></b><br>"+context.getString(R.string.c31) +"</p>\n"+
					"\n"+
					"<p><b><big>• " +context.getString(R.string.t5)+"</big></b><br>"+context.getString(R.string.c51) +"</p>\n"+
					"\n"+
					"<p><b><big>• " +context.getString(R.string.t6)+"</big></b><br>"+context.getString(R.string.c61)+"<a href=\"mailto:feedback@mail.example\"> feedback@mail.example</a></p>\n"+							
					"<br></p></font></body></html>";
			// The asset base URL makes relative paths in the HTML resolve against the app's assets
			// folder.
			wv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(wv);
			// Not cancelable, so only Close or a mailto link dismisses the dialog.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					// Load an empty page with no jS or anything.
					if(wv != null){
						wv.clearCache(true);
						wv.loadUrl("about:blank");
						wv = null;
					}
					dialogInterface.dismiss();
					if (dialog != null) dialog = null;
				}
			});
			dialog = builder.create();
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			//set custom title
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//this acts as root view needed for inflating layout
			ViewGroup tempRoot = null;
			View customTitleDialog = inflater.inflate(R.layout.dialog_custom_title, tempRoot, false);
			TextView title = customTitleDialog.findViewById(R.id.title);
			title.setText(context.getString(R.string.help).toUpperCase());
			// The title view is inflated without a parent because the dialog supplies the
			// container it is placed in.
			dialog.setCustomTitle(customTitleDialog);
			dialog.show();
			// Copies the shown window's attributes so that only height, width and gravity change.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			//This makes the dialog take up the full width
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Leaves 100 dp above the dialog. On a 2000 px tall screen where 100 dp is 300 px, the
			// height is 1700 px.
			lp.height = metrics.heightPixels - Utility.dpToPx(context, 100);
			lp.width = metrics.widthPixels;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
		}
		catch(Exception e){
			// A failure anywhere above is logged and the constructor returns normally, possibly
			// without a visible dialog.
			Log.e("helpAlertDialog", "help dialog not shown", e);
		}
	}
}
