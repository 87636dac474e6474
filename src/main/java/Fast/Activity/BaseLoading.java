/*
 * Wraps a content view in a RelativeLayout that also holds a loading overlay and an error overlay,
 * both white, full size and hidden at first. toContentView must run first: it creates all three
 * layouts and fills the overlays with the default framework layouts. Until then the set methods
 * return null and the show and hide methods do nothing. Each toContentView call replaces the three
 * layouts, so only the latest container is controlled.
 */
package Fast.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fastframework.R;

public class BaseLoading {
	private Context currContext;
	private RelativeLayout mainLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;

	public BaseLoading(Context context) {
		currContext = context;
	}

	public ViewGroup toContentView(int layoutId) {
		// Inflated with no parent, so the layout's own root params are not applied; the
		// MATCH_PARENT sizes added below are used instead.
		return toContentView(View.inflate(currContext, layoutId, null));
	}

	public ViewGroup toContentView(View contentView) {
		loadingLayout = new RelativeLayout(currContext);
		loadingLayout.setBackgroundColor(Color.WHITE);
		loadingLayout.setVisibility(View.GONE);

		errorLayout = new RelativeLayout(currContext);
		errorLayout.setBackgroundColor(Color.WHITE);
		errorLayout.setVisibility(View.GONE);

		mainLayout = new RelativeLayout(currContext);
		// A null content view is allowed and gives a container that holds only the two overlays.
		if (contentView != null) {
			mainLayout.addView(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		// Children added later are drawn above earlier ones, so a visible overlay covers the
		// content.
		mainLayout.addView(loadingLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.addView(errorLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Defaults only; callers can swap either overlay afterwards with setLoadingLayout or
		// setErrorLayout.
		setLoadingLayout(R.layout.fast_activity_baseloading_loadinglayout);
		setErrorLayout(R.layout.fast_activity_baseloading_errorlayout);

		return mainLayout;
	}

	public RelativeLayout setLoadingLayout(int layoutId) {
		if (loadingLayout != null) {
			// removeAllViews makes a new layout replace the old one instead of stacking on it.
			loadingLayout.removeAllViews();
			loadingLayout.addView(View.inflate(currContext, layoutId, null), RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		return loadingLayout;
	}

	public RelativeLayout setErrorLayout(int layoutId) {
		if (errorLayout != null) {
			errorLayout.removeAllViews();
			errorLayout.addView(View.inflate(currContext, layoutId, null), RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		return errorLayout;
	}

	public void showLoadingLayout() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			// The frame animation runs only when the overlay contains this image id, whose
			// background must then be an AnimationDrawable; other loading layouts are just shown.
			ImageView loadingLayoutImage = (ImageView) loadingLayout.findViewById(R.id.TAG_newLoadingLayoutImage);
			if (loadingLayoutImage != null) {
				AnimationDrawable animationDrawable = (AnimationDrawable) loadingLayoutImage.getBackground();
				animationDrawable.start(); // 启动“逐帧动画”
			}
		}
	}

	public void hideLoadingLayout() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public void showErrorLayout(final LayoutUIListener layoutUIListener) {
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
			// Each call replaces the previous listener; setting one also makes the overlay
			// clickable, so taps never reach the content under it, even when the listener is null.
			errorLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (layoutUIListener != null) {
						layoutUIListener.onClick();
					}
				}
			});
		}
	}

	public void hideErrorLayout() {
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
	}

	public interface LayoutUIListener {
		public void onClick();
	}
}
