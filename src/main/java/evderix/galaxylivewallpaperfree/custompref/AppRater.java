/*
 * Shows a rate-or-buy dialog once the prompt has run at least twice and a day has passed since its
 * first run, counting both in the "apprater" preferences. maybeShowRatePrompt builds the dialog in
 * code around the carousel made by the constructor. It passes its preferences editor and the
 * dialog to the button listeners, which set the "dontshowagain" flag that ends all later prompts.
 */
package evderix.galaxylivewallpaperfree.custompref;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.carouseldemo.controls.Carousel;

import evderix.galaxylivewallpaperfree.R;

public final class AppRater {
	private static String appName;
	static String freePackageName;
	static String fullPackageName;
	
	public Carousel carousel;

	public AppRater(Context context) {
	    carousel =
	            new Carousel(context, R.array.teaserEntries);
		// Right and bottom padding are 6 dp converted to pixels, rounded by adding 0.5 before the
		// int cast; at density 1.5 that is 9.5, giving 9.
		carousel.setPadding(0, 0, (int) (6 * context.getResources()
				.getDisplayMetrics().density + 0.5f), (int) (6 * context
				.getResources().getDisplayMetrics().density + 0.5f));
	}

	public final void maybeShowRatePrompt(Context context) {
		// These static fields are refreshed on each call, even when the prompt is then skipped;
		// RateClickListener and FullVersionClickListener read the package names from them.
		appName = context.getString(R.string.app_name);
		freePackageName = context.getString(R.string.free_package_name);
		fullPackageName = context.getString(R.string.full_package_name);

		final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

		if (prefs.getBoolean("dontshowagain", false)) {
			return ;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first run is recorded, so the current time is saved once.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", dateFirstLaunch);
		}

		// Both thresholds must hold: for a first run at time T, a second call shows the prompt
		// only at T + 86400000 ms (24 hours) or later; otherwise later calls keep checking.
		if (launchCount >= 2) {
			if (System.currentTimeMillis() >= dateFirstLaunch + 86400000L) {
				Dialog dialog = new Dialog(context);
				dialog.setTitle("Show your support");

				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.VERTICAL);

				TextView tv = new TextView(context);
				tv.setTextColor(Color.WHITE);
				tv.setText("If you enjoy using " + appName
						+ ", please consider buying the full version for many more themes and options, or comment and rate us on the Market.");
				Linkify.addLinks(tv, 15);
				tv.setWidth(260);
				tv.setPadding(14, 0, 4, 10);

				linearLayout.addView(tv);

				dialog.setOnShowListener(new ShowListener(this));
				carousel.setOnItemClickListener(new MarketOpenListener(this, context));
				linearLayout.addView(carousel);

				Button doBuyBtn = new Button(context);
				doBuyBtn.setText("Buy Full");
				doBuyBtn.setOnClickListener(new FullVersionClickListener(this, editor, context, dialog));

				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				Button doRateBtn = new Button(context);
				doRateBtn.setText("Rate");
				doRateBtn.setOnClickListener(new RateClickListener(this, editor, context, dialog));

				LayoutParams btnWeight = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				btnWeight.weight = 1.0F;
				ll.addView(doBuyBtn, btnWeight);

				LayoutParams btnWeight2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				btnWeight2.weight = 1.0F;
				ll.addView(doRateBtn, btnWeight2);

				linearLayout.addView(ll);

				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.divider_horizontal_dark);
				imageView.setPadding(5, 5, 5, 10);
				linearLayout.addView(imageView);

				Button askLaterBtn = new Button(context);
				askLaterBtn.setText("No, thanks");
				askLaterBtn.setOnClickListener(new DismissClickListener(this, editor, dialog));

				linearLayout.addView(askLaterBtn);

				dialog.setContentView(linearLayout);
				dialog.show();
			}
		}
		// Launch count and first-run time are committed whether or not the dialog shows.
		editor.commit();
	}


}
