/*
 * Shows a package's achievements as a full-screen grid of icons, and tapping one opens a dialog
 * with its icon, heading, progress and description. onCreate reads the packageName extra,
 * registers a DataAdapter with AchievementManager and wires the click listener. Each onResume
 * builds a fresh AchievementAdapter from AchievementManager.getInstance(packageName) and shows
 * getAchievementedCount in the points view. The adapter composes every icon by drawing one square
 * cell of a shared icon sheet onto a copy of a blank bitmap, and darkens achievements not yet
 * achieved.
 */
package com.zalraro.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraro.slot.AchievementManager.AchievementItem;

import java.util.ArrayList;

public class AchievementGrid extends Activity
{
	GridView achievementGrid;
	DataAdapter dataAdapter;
	Context context;

	String packageName;
	static public int ICONS_PER_ROW = 6;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.achievement_details);

		// Kept for the adapter, which creates its ImageViews with this context.
		context = this.getBaseContext();

		dataAdapter = new DataAdapter(this);
		Intent i = this.getIntent();
		// Without the extra, packageName stays null and onResume passes null to
		// AchievementManager.getInstance.
		if (i.hasExtra("packageName"))
		{
			packageName = i.getStringExtra("packageName");
			// The suffix is dropped, so com.zalraro.leprecoin_x is handled as
			// com.zalraro.leprecoin.
			if (packageName.endsWith("_x"))
				packageName = packageName.substring(0,
						packageName.length() - 2);
			Log.w("dbg", "setting package name to " + packageName
					+ " in achievement grid");
			dataAdapter.setPackageName(packageName);
		}
		// Registered after setPackageName, so the adapter already holds the trimmed name.
		AchievementManager.setDataAdapter(dataAdapter);

		achievementGrid = (GridView) findViewById(R.id.achievements_gridview);

		achievementGrid.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id)
			{
				// The adapter is taken from the grid rather than a field, so clicks use whichever
				// adapter onResume set last.
				AchievementAdapter adapter = ((AchievementAdapter) parent
						.getAdapter());
				AchievementItem pressed = adapter.getItem(position);
				promptShowAchievementDetail(
						adapter.getBitmapForPosition(position),
						pressed.getHeading(), pressed.getProgress(),
						pressed.getDescription());
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A new adapter on each resume reloads the list and decodes both bitmaps again, so changes
		// made while paused are shown.
		AchievementAdapter achievementAdapter = new AchievementAdapter();
		achievementAdapter.setAchievements(AchievementManager.getInstance(
				packageName).getAchievements());
		achievementGrid.setAdapter(achievementAdapter);

		((TextView) findViewById(R.id.achievement_points)).setText(Integer
				.toString(AchievementManager.getInstance(packageName)
						.getAchievementedCount()));
	}

	public void promptShowAchievementDetail(Bitmap achievementBitmap,
			String heading, String progress, String description)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Description");
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.achievement_progress, null);

		((ImageView) v.findViewById(R.id.achievement_icon))
				.setImageBitmap(achievementBitmap);
		((TextView) v.findViewById(R.id.achievement_title)).setText(heading);
		((TextView) v.findViewById(R.id.achievement_progress))
				.setText(progress);
		((TextView) v.findViewById(R.id.achievement_description))
				.setText(description);
		builder.setView(v);

		// The listener does nothing; AlertDialog closes itself when a button is pressed.
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	class AchievementAdapter extends BaseAdapter
	{
		LightingColorFilter filter = new LightingColorFilter(0xFFccccff, 0);
		Bitmap iconsBitmap;
		Bitmap bitmapBlank;
		int srcIconSize;
		Rect destinationRect;

		ArrayList<AchievementItem> achievements;

		public AchievementAdapter()
		{
			iconsBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.achievement_icons, null);
			bitmapBlank = BitmapFactory.decodeResource(getResources(),
					R.drawable.achievement_blank, null);
			// The cell side is a fixed fraction of the sheet width, truncated to an int: a
			// 512-pixel-wide sheet gives 80-pixel cells.
			srcIconSize = (int) (0.15625 * iconsBitmap.getWidth());
			// The whole blank bitmap is the target, so each cell is scaled to the blank's size.
			destinationRect = new Rect(0, 0, bitmapBlank.getWidth(),
					bitmapBlank.getHeight());
			achievements = new ArrayList<AchievementItem>();
		}

		public void addAchievement(AchievementItem achmt)
		{
			achievements.add(achmt);
		}

		public void setAchievements(ArrayList<AchievementItem> items)
		{
			// Stores the given list itself, so later changes to that list appear in the grid.
			achievements = items;
		}

		@Override
		public int getCount()
		{
			return achievements.size();
		}

		@Override
		public AchievementItem getItem(int position)
		{
			return achievements.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every item reports id 0.
			return 0;
		}

		public Bitmap getBitmapForPosition(int position)
		{
			// A mutable copy lets the canvas draw on it while the blank stays untouched for later
			// calls.
			Bitmap bitmap = bitmapBlank.copy(Config.ARGB_8888, true);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			paint.setDither(true);

			AchievementItem achievement = this.getItem(position);

			// Column and row pick the cell: with 80-pixel cells, column 2 and row 1 give the
			// rectangle (160, 80, 240, 160).
			Rect sourceRect = new Rect(achievement.getIconCol()
					* srcIconSize, achievement.getIconRow() * srcIconSize,
					(achievement.getIconCol() + 1) * srcIconSize,
					(achievement.getIconRow() + 1) * srcIconSize);
			canvas.drawBitmap(iconsBitmap, sourceRect, destinationRect, paint);
			return bitmap;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			AchievementItem achievement = achievements.get(position);
			ImageView imageview;

			// Android passes null when no view is free to reuse; otherwise the recycled ImageView
			// is updated in place.
			if (convertView == null)
			{
				imageview = new ImageView(context);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				imageview.setLayoutParams(params);
			}
			else
			{
				imageview = (ImageView) convertView;
			}

			// locked achievements are shown darkened
			if (achievement.isAchieved())
				imageview.clearColorFilter();
			else
				imageview.setColorFilter(0xFF888888, Mode.MULTIPLY);

			// A new bitmap is composed on every call, recycled views included.
			imageview.setImageBitmap(getBitmapForPosition(position));
			return imageview;
		}
	}
}
