/*
 * Builds a row of tabs, each with a text label, an icon, a divider line and a hidden number badge,
 * plus a colored cursor bar shown above or below the row that slides to the selected tab. Tabs are
 * queued with addTab, and the first onLayout builds the container, attaches every tab, places icon
 * against text and selects _text_index. The container is a vertical LinearLayout in equal-share
 * mode or a HorizontalScrollView in fixed-width mode. Selection goes through setCurrentItem, which
 * recolors text, swaps icons and animates the cursor; taps reach it through TextListener, which
 * also notifies the listener and the linked MyViewPager. onScrolled lets a pager move the cursor
 * by page offset, and the six per-tab lists share one index per tab.
 */
package Fast.View;

import Fast.Helper.MobileHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*******************************************
 * 简述：自定义多功能选项卡. <br> 
 * 备注：<br>
 *******************************************/
public class MyTextFlowIndicator extends LinearLayout {
	public static boolean D;
	private Context context;
	/**
	 * Set by setViewFlow; when non-null, a tap moves it to the tapped page without a page
	 * animation.
	 */
	private MyViewPager mViewPager;
	/**
	 * Colored bar inside scroll_cursor, centered; its width is _cursor_width in dip, or the full
	 * container width when _cursor_width is zero or below.
	 */
	private View scroll_cursor_bg;//游标-背景
	/**
	 * Title and default/selected icon ids per tab, in the same order as tabViews;
	 * onChangeColorState reads the icon ids from here.
	 */
	private List<TabModel> tabModels = new ArrayList<TabModel>();//Tab模块信息
	private ArrayList<TextView> textViews = new ArrayList<TextView>();//Tab文本框
	private ArrayList<ImageView> iconViews = new ArrayList<ImageView>();//Tab图标框
	private ArrayList<TextView> numberViews = new ArrayList<TextView>();//Tab数字框
	private ArrayList<View> tabViews = new ArrayList<View>();//Tab模块
	private ArrayList<View> lines = new ArrayList<View>();//Tab分割线
	/**
	 * -1 keeps the icon at wrap_content; any other value is used in dip for both width and height,
	 * giving a square icon.
	 */
	private int _text_icon_height = -1;//Tab图标高度
	/**
	 * Only resource ids above 0 are applied as the badge background.
	 */
	private int _text_num_resid = -1;//Tab数字背景
	private int _text_num_size = 16;//Tab数字框大小
	private String _text_num_textcolor = "#000000";//Tab数字框文字颜色
	private int _text_num_textsize = 12;//Tab数字框文字大小
	/**
	 * Used only in fixed mode, converted from dip to px; it is both the width of each tab and the
	 * step the cursor moves per tab.
	 */
	private int _text_scroll_width = 100;//Tab标签宽度
	/**
	 * Any value other than 1 behaves as equal share. addTab sizes each tab by the mode in force
	 * when it is called, so the mode must be chosen before tabs are added.
	 */
	private int _text_mode = 0;//Tab模式(0-平分;1-固定)
	/**
	 * Also the start slot of the cursor animation in onChangeCursorState, which is why
	 * setCurrentItem stores the new index only after animating.
	 */
	private int _text_index = 0;//Tab当前索引值
	/**
	 * 0 keeps the TextView default; a positive value is applied through setTextSize(float), which
	 * Android reads as sp.
	 */
	private int _text_size = 0;//Tab文字大小
	private String _text_defcolor = "#666666";//Tab默认文字颜色
	private String _text_selcolor = "#f2782f";//Tab选择文字颜色
	/**
	 * Created by the first initHead_* call and null before the first layout.
	 */
	private LinearLayout scroll_cursor = null;//游标容器
	private LinearLayout scroll_nav = null;//导航容器
	/**
	 * In dip; when zero or below, initFlow hides the cursor container with GONE.
	 */
	private int _cursor_height = 2;//游标高度
	private int _cursor_width = -1;//游标宽度
	private String _cursor_color = "#f2782f";//游标颜色
	private String _line_color = "#cccccc";//分割线颜色
	private int _line_width = 1;//分割线宽度
	/**
	 * 8 equals View.GONE and hides every divider; any other value shows all dividers except the
	 * first tab's.
	 */
	private int _line_visible = 8;//分割线可视
	/**
	 * Held per instance. It is set when a tap animation starts and cleared
	 * when that animation ends.
	 */
	private boolean isTextClick = false;//是否点击了Text标签
	private MyTextFlowListener mTextFlowListener = null;//点击事件监听
	private IconDirection iconDirection = IconDirection.TopByText;//默认图标在顶部
	private CursorDirection cursorDirection = CursorDirection.NavTop;//默认导航在顶部
	/**
	 * Pixel width of one tab slot. In equal mode it is the view width divided by the tab count, so
	 * a 1080 px view with 4 tabs gives 270, and selecting index 2 puts the cursor at 540. In fixed
	 * mode it is _text_scroll_width converted to px.
	 */
	private int tabWidth_scroll = 0;//Tab长度-滚动
	/**
	 * Makes initLayout attach tabs only once; clearTabs resets it so the next layout or
	 * refreshTabs rebuilds.
	 */
	private boolean isLayout = false;//是否初始化工作
	/**
	 * Built once by initHead_*. Fixed-mode code casts it to HorizontalScrollView, so the mode in
	 * force at the first layout has to stay the same afterwards.
	 */
	View scroll_view = null;//视图滚动容器

	/*******************************************
	 * 简述：图标位于文字方向. <br>
	 * 备注：<br>
	 */
	public static enum IconDirection {
		/**位于文字左边*/
		LeftByText,
		/**位于文字顶部*/
		TopByText,
		/**位于文字底部*/
		BottomByText,
		/**位于文字右边*/
		RightByText
	}

	/*******************************************
	 * 简述：导航位于游标方向. <br>
	 * 备注：<br>
	 */
	public static enum CursorDirection {
		/**导航位于游标上*/
		NavTop,
		/**导航位于游标下*/
		NavBottom
	}

	/*******************************************
	 * 简述：当前类的用户事件监听. <br>
	 * 备注：在点击第x项的时候调用. 例如：在点击第一项的时候，返回为0. <br>
	 */
	public interface MyTextFlowListener {
		/**用户点击事件: index(索引)*/
		void onClick(int index);
	}

	/*******************************************
	 * 简述：标签模块(格式：Title, DefIcon, SelIcon). <br>
	 * 备注：<br>
	 */
	public class TabModel {
		/**文本框的标题*/
		public String title = "";
		/**文本框的正常背景图片Id*/
		public int DefIcon = 0;
		/**文本框的选择背景图片Id*/
		public int SelIcon = 0;

		public TabModel() {
		}

		public TabModel(int defIcon, int selIcon) {
			DefIcon = defIcon;
			SelIcon = selIcon;
		}

		public TabModel(String title, int defIcon, int selIcon) {
			this.title = title;
			DefIcon = defIcon;
			SelIcon = selIcon;
		}
	}

	/**
	 * All three constructors only store the context; no child views exist until the first
	 * onLayout.
	 */
	public MyTextFlowIndicator(Context context) {
		super(context);
		initThis(context);
	}

	public MyTextFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initThis(context);
	}

	public MyTextFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initThis(context);
	}

	/** Get索引Tab模块信息 */
	public TabModel getTabModel(int index) {
		return tabModels.get(index);
	}

	/** Get索引View子视图 */
	public View getChildView(int index) {
		return tabViews.get(index);
	}

	/** Get所有View子视图 */
	public List<View> getChildAllView() {
		// Returns the internal list itself, so changes made by the caller change the tabs this
		// view works with.
		return tabViews;
	}

	/** Get所有标签文本框对象 */
	public List<TextView> getTextViews() {
		return textViews;
	}

	/** Get所有数字文本框对象 */
	public List<TextView> getNumberViews() {
		return numberViews;
	}

	/** Set标签的宽度(dip类型)，同时切换为固定宽度模式 */
	public void setScrollWitdhDP(int dip) {
		// Only tabs added after this call and layouts after it use the new width and mode.
		_text_scroll_width = dip;
		_text_mode = 1;
	}

	/** Set图片的大小(dip类型) */
	public void setIconHeightDP(int dp) {
		_text_icon_height = dp;
	}

	/** Set标签的文字颜色 */
	public void setTextColor(String defColor, String selColor) {
		_text_defcolor = defColor;
		_text_selcolor = selColor;
	}

	/** Set标签的文字大小 */
	public void setTextSize(int size) {
		_text_size = size;
	}

	/** Set数字标签背景图片(默认为None) */
	public void setNumberResId(int resId) {
		_text_num_resid = resId;
	}

	/** Set数字标签的宽度、高度大小(dip类型) */
	public void setNumberSize(int dip) {
		_text_num_size = dip;
	}

	/** Set数字标签的文字颜色 */
	public void setNumberTextColor(String color) {
		_text_num_textcolor = color;
	}

	/** Set数字标签的文字大小(sp类型) */
	public void setNumberTextSizeSP(int sp) {
		_text_num_textsize = sp;
	}

	/** Set标签的数字(index, value)(100及以上显示为+99)*/
	public void setNumberValue(int index, int value) {
		setNumberValue(index, value, true);
	}

	/** Set标签的数字(index, value)(isNumberSize为false时不更新数字文本)*/
	public void setNumberValue(int index, int value, boolean isNumberSize) {
		if (index >= tabViews.size())
			return;
		// A positive value shows the badge, and zero or below hides it with INVISIBLE so the tab
		// keeps its size. For example, 5 shows "5", while 100 or 250 shows "+99".
		if (value > 0) {
			String pro = value >= 100 ? "+99" : value + "";
			// With isNumberSize false, the badge is still shown and restyled but keeps its
			// previous text.
			if (isNumberSize)
				numberViews.get(index).setText(pro);
			// The sp size is converted to pixels first and then set in px units, so text scaling
			// is applied only once.
			numberViews.get(index).setTextSize(TypedValue.COMPLEX_UNIT_PX, MobileHelper.sp2px(context, _text_num_textsize));
			numberViews.get(index).setVisibility(View.VISIBLE);
			numberViews.get(index).setGravity(Gravity.CENTER);
			numberViews.get(index).setTextColor(Color.parseColor(_text_num_textcolor));
			if (_text_num_resid > 0)
				numberViews.get(index).setBackgroundResource(_text_num_resid);
		} else {
			numberViews.get(index).setVisibility(View.INVISIBLE);
		}
	}

	/** Set标签的文本内容(index, Text) */
	public void setTextValue(int index, String value) {
		// Only the TextView changes: tabModels keeps the old title, and the icon placement
		// computed from the old text in initLayout is not redone.
		if (index >= tabViews.size())
			return;
		textViews.get(index).setText(value);
	}

	/** Set游标高度(dip类型) */
	public void setCursorHeightDP(int dip) {
		_cursor_height = dip;
	}

	/** Set游标宽度(dip类型) */
	public void setCursorWidthDP(int dip) {
		_cursor_width = dip;
	}

	/** Set游标颜色 */
	public void setCursorColor(String color) {
		_cursor_color = color;
	}

	/** Set标签点击事件监听器 */
	public void setTextFlowListener(MyTextFlowListener listener) {
		mTextFlowListener = listener;
	}

	/** Set点击标签时联动的MyViewPager */
	public void setViewFlow(MyViewPager viewPager) {
		mViewPager = viewPager;
	}

	/** Set分割线宽度 */
	public void setLineWidth(int px) {
		_line_width = px;
	}

	/** Set分割线颜色 */
	public void setLineColor(String color) {
		_line_color = color;
	}

	/** Set分割线可视(0-可视,8-隐藏) */
	public void setLineVisible(int visible) {
		_line_visible = visible;
	}

	/** Set当前Text索引值 */
	public void setCurrentTextIndex(int index) {
		// Before the first layout the cursor views do not exist, so only colors change and the
		// stored index is what initLayout selects later.
		setCurrentItem(index);
	}

	/** Get当前Text索引值 */
	public int getCurrentTextIndex() {
		return _text_index;
	}

	/** Set图标在Text标签方向（默认为顶部） */
	public void setIconDirection(IconDirection direction) {
		iconDirection = direction;
	}

	/** Set导航在游标方向（默认为顶部） */
	public void setCursorDirection(CursorDirection direction) {
		cursorDirection = direction;
	}

	/** 初始化设置 */
	private void initThis(Context context) {
		this.context = context;
	}

	/** 初始化流 */
	private void initFlow() {
		setOrientation(LinearLayout.VERTICAL);
		// Equal mode needs the measured width from getWidth(), which is why this runs from
		// onLayout. With no tabs, tabWidth_scroll keeps its previous value.
		if (_text_mode != 1) {
			initHead_Fixed();//平分标签
			if (tabViews.size() > 0)
				tabWidth_scroll = getWidth() / tabViews.size();
		} else {
			initHead_Scroll();//固定标签
			tabWidth_scroll = MobileHelper.dip2px(context, _text_scroll_width);
		}
		if (scroll_cursor != null) {
			// The cursor container is made one tab slot wide so the inner bar is centered within
			// the selected tab.
			scroll_cursor.getLayoutParams().width = tabWidth_scroll;
			scroll_cursor.setVisibility(_cursor_height > 0 ? View.VISIBLE : View.GONE);

		}
		// Removes tabs attached by an earlier build, so a rebuild after clearTabs does not show
		// old and new tabs together.
		if (scroll_nav != null)
			scroll_nav.removeAllViews();
	}

	/** 初始化布局 */
	private void initLayout() {
		// In the layout editor nothing is built, so the preview shows an empty view.
		if (isInEditMode())
			return;
		if (isLayout)
			return;
		isLayout = true;
		initFlow();
		int index = 0;
		// index ties each tab to its listener, divider, text and icon in the parallel lists.
		for (View layout : tabViews) {
			if (_text_mode != 1) {
				// In equal mode, weight 1 on every tab shares the row width equally among them.
				scroll_nav.addView(layout);
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) layout.getLayoutParams();
				parms.weight = 1;
				parms.height = LinearLayout.LayoutParams.MATCH_PARENT;
				parms.width = LinearLayout.LayoutParams.MATCH_PARENT;
				layout.setLayoutParams(parms);
				layout.setOnClickListener(new TextListener(index));
			} else {
				// In fixed mode each tab is _text_scroll_width dip wide and as tall as this view
				// is at this point.
				scroll_nav.addView(layout);
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) layout.getLayoutParams();
				parms.width = MobileHelper.dip2px(context, _text_scroll_width);
				parms.height = getHeight();
				layout.setLayoutParams(parms);
				layout.setOnClickListener(new TextListener(index));
			}
			//Line
			RelativeLayout.LayoutParams parms_line = (RelativeLayout.LayoutParams) lines.get(index).getLayoutParams();
			// The divider is _line_width px wide and 30 px shorter than this view.
			lines.get(index).setBackgroundColor(Color.parseColor(_line_color));
			parms_line.width = _line_width;
			parms_line.height = getHeight() - 30;
			lines.get(index).setLayoutParams(parms_line);
			if (_line_visible == 8) {
				//系统默认：隐藏分割线 --> 默认将所有的分割线隐藏掉
				lines.get(index).setVisibility(GONE);
			} else {
				if (index == 0) {
					//非系统默认：显示分割线 --> 将第一条分割隐藏掉
					lines.get(index).setVisibility(GONE);
				}
			}
			//Text&Icon Location
			RelativeLayout.LayoutParams parms_text = (RelativeLayout.LayoutParams) textViews.get(index).getLayoutParams();
			RelativeLayout.LayoutParams parms_icon = (RelativeLayout.LayoutParams) iconViews.get(index).getLayoutParams();
			// The same dip value is used for height and width, so the icon is square.
			if (_text_icon_height != -1) {
				parms_icon.height = MobileHelper.dip2px(context, _text_icon_height);
				parms_icon.width = MobileHelper.dip2px(context, _text_icon_height);
			}
			// Icon and text are positioned against each other only when the tab has text;
			// icon-only tabs keep the default placement.
			if (!textViews.get(index).getText().toString().isEmpty()) {
				switch (iconDirection) {
				case LeftByText:
					// When _text_icon_height is -1 the icon width is WRAP_CONTENT (-2), so this
					// margin becomes 13 px rather than the drawn icon width.
					parms_text.leftMargin = parms_icon.width + 15;
					parms_text.addRule(RelativeLayout.CENTER_VERTICAL);
					parms_icon.addRule(RelativeLayout.CENTER_VERTICAL);
					break;
				case TopByText:
					parms_text.topMargin = parms_icon.height + 3;
					parms_text.addRule(RelativeLayout.CENTER_HORIZONTAL);
					parms_icon.addRule(RelativeLayout.CENTER_HORIZONTAL);
					break;
				case BottomByText:
					parms_icon.topMargin = parms_icon.height + 3;
					parms_icon.addRule(RelativeLayout.CENTER_HORIZONTAL);
					parms_text.addRule(RelativeLayout.CENTER_HORIZONTAL);
					break;
				case RightByText:
					// The icon margin is the measured text width plus 15 px, so text measuring 48
					// px gives 63.
					parms_icon.leftMargin = (int) (textViews.get(index).getPaint().measureText(textViews.get(index).getText().toString()) + 15);
					parms_icon.addRule(RelativeLayout.CENTER_VERTICAL);
					parms_text.addRule(RelativeLayout.CENTER_VERTICAL);
					break;
				default:
					break;
				}
			}
			textViews.get(index).setLayoutParams(parms_text);
			iconViews.get(index).setLayoutParams(parms_icon);
			index++;
		}
		// Applies colors and cursor for the stored index once all tabs are in place.
		setCurrentItem(_text_index);
	}

	/** 设置当前索引(index) */
	private void setCurrentItem(int index) {
		// The cursor step reads the old _text_index as its start, so the new index is stored last.
		onChangeColorState(index);
		onChangeCursorState(index);
		_text_index = index;
	}

	/** 初始化标签-流滚动 */
	private void initHead_Scroll() {
		// Builds a HorizontalScrollView holding a vertical column with the cursor and the nav row
		// in the order set by cursorDirection; cursorDirection and cursor settings are read only
		// here.
		if (scroll_view == null) {
			scroll_view = new HorizontalScrollView(context);
			((HorizontalScrollView) scroll_view).setHorizontalScrollBarEnabled(false);
			addView(scroll_view);

			LinearLayout scroll_fill = new LinearLayout(context);
			scroll_fill.setOrientation(LinearLayout.VERTICAL);
			((HorizontalScrollView) scroll_view).addView(scroll_fill);

			//Navigator-Nav
			scroll_nav = new LinearLayout(context);
			scroll_nav.setOrientation(LinearLayout.HORIZONTAL);
			//Cursor-Bg
			LinearLayout.LayoutParams parms_bg = new LinearLayout.LayoutParams(_cursor_width <= 0 ? //
					LayoutParams.MATCH_PARENT : MobileHelper.dip2px(context, _cursor_width), LayoutParams.MATCH_PARENT);
			parms_bg.gravity = Gravity.CENTER;
			scroll_cursor_bg = new View(context);
			scroll_cursor_bg.setLayoutParams(parms_bg);
			scroll_cursor_bg.setBackgroundColor(Color.parseColor(_cursor_color));
			//Cursor-Container
			scroll_cursor = new LinearLayout(context);
			scroll_cursor.setOrientation(LinearLayout.VERTICAL);
			scroll_cursor.addView(scroll_cursor_bg);
			//Cursor&Nav Order
			switch (cursorDirection) {
			case NavTop: {
				scroll_fill.addView(scroll_cursor);
				scroll_fill.addView(scroll_nav);
				break;
			}
			case NavBottom: {
				scroll_fill.addView(scroll_nav);
				scroll_fill.addView(scroll_cursor);
				break;
			}
			default:
				break;
			}
			//Cursor&Nav Size
			LinearLayout.LayoutParams parms_cursor = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MobileHelper.dip2px(context, _cursor_height));
			scroll_cursor.setLayoutParams(parms_cursor);
			// WRAP_CONTENT width lets the nav row grow wider than the screen so it can scroll.
			LinearLayout.LayoutParams parms_nav = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			parms_nav.weight = 1;
			scroll_nav.setLayoutParams(parms_nav);
			//FrameLayout-Fill&Scoll-Fill
			FrameLayout.LayoutParams parms_fill = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scroll_fill.setLayoutParams(parms_fill);
			//LinearLayout-Scoll
			LinearLayout.LayoutParams parms_scoll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scroll_view.setLayoutParams(parms_scoll);
		}
	}

	/** 初始化标签-平分 */
	private void initHead_Fixed() {
		// Same structure as initHead_Scroll inside a plain LinearLayout; the nav row is
		// MATCH_PARENT so weighted tabs divide the full width.
		if (scroll_view == null) {
			scroll_view = new LinearLayout(context);
			((LinearLayout) scroll_view).setOrientation(LinearLayout.VERTICAL);
			addView(scroll_view);

			LinearLayout scroll_fill = new LinearLayout(context);
			scroll_fill.setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) scroll_view).addView(scroll_fill);

			//Navigator-Nav
			scroll_nav = new LinearLayout(context);
			scroll_nav.setOrientation(LinearLayout.HORIZONTAL);
			//Cursor-Bg
			LinearLayout.LayoutParams parms_bg = new LinearLayout.LayoutParams(_cursor_width <= 0 ? //
					LayoutParams.MATCH_PARENT : MobileHelper.dip2px(context, _cursor_width), LayoutParams.MATCH_PARENT);
			parms_bg.gravity = Gravity.CENTER;
			scroll_cursor_bg = new View(context);
			scroll_cursor_bg.setLayoutParams(parms_bg);
			scroll_cursor_bg.setBackgroundColor(Color.parseColor(_cursor_color));
			//Cursor-Container
			scroll_cursor = new LinearLayout(context);
			scroll_cursor.setOrientation(LinearLayout.VERTICAL);
			scroll_cursor.addView(scroll_cursor_bg);
			//Cursor&Nav Order
			switch (cursorDirection) {
			case NavTop: {
				scroll_fill.addView(scroll_cursor);
				scroll_fill.addView(scroll_nav);
				break;
			}
			case NavBottom: {
				scroll_fill.addView(scroll_nav);
				scroll_fill.addView(scroll_cursor);
				break;
			}
			default:
				break;
			}
			//Cursor&Nav Size
			LinearLayout.LayoutParams parms_cursor = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MobileHelper.dip2px(context, _cursor_height));
			scroll_cursor.setLayoutParams(parms_cursor);
			LinearLayout.LayoutParams parms_nav = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parms_nav.weight = 1;
			scroll_nav.setLayoutParams(parms_nav);
			//LinearLayout-Fill
			LinearLayout.LayoutParams parms_fill = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scroll_fill.setLayoutParams(parms_fill);
			//LinearLayout-Scoll
			LinearLayout.LayoutParams parms_scoll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scroll_view.setLayoutParams(parms_scoll);
		}
	}

	/*******************************************
	 * 简述：Add新的标签. <br>
	 * 备注：通过addTab函数添加相应的标签的文本内容(图标默认None). <br>
	 *******************************************/
	public void addTab(String contentText) {
		addTab(contentText, 0, 0);
	}

	/*******************************************
	 * 简述：Add新的标签. <br>
	 * 备注：通过addTab函数添加带文本内容及默认/选中图标的标签. <br>
	 *******************************************/
	public void addTab(String txt, int defImgResId, int selImgResId) {
		//Tab-Container
		RelativeLayout layout = new RelativeLayout(context);
		// The mode at call time decides the tab size; setScrollWitdhDP must come first for
		// fixed-width tabs.
		if (_text_mode != 1) {
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parms.gravity = Gravity.CENTER;
			parms.weight = 1;
			layout.setLayoutParams(parms);
		} else {
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parms.gravity = Gravity.CENTER;
			parms.width = MobileHelper.dip2px(context, _text_scroll_width);
			// Before layout getHeight() returns 0; initLayout sets the height again once the view
			// is measured.
			parms.height = getHeight();
			layout.setLayoutParams(parms);
		}
		//Tab-Container-->Text&Icon
		RelativeLayout layout_text_icon = new RelativeLayout(context);
		RelativeLayout.LayoutParams parms_icon_text = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout_text_icon.setGravity(Gravity.CENTER);
		layout_text_icon.setLayoutParams(parms_icon_text);
		//Tab-Container-->Text
		RelativeLayout.LayoutParams parms_text = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Text starts in the default color; onChangeColorState applies the selected color later.
		TextView t = new TextView(context);
		t.setLayoutParams(parms_text);
		t.setTextColor(Color.parseColor(_text_defcolor));
		t.setText(txt);
		// Each addTab appends one entry to every per-tab list, keeping their indices aligned.
		textViews.add(t);
		layout_text_icon.addView(t);
		//Tab-Container-->Icon
		RelativeLayout.LayoutParams parms_icon = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView img = new ImageView(context);
		img.setLayoutParams(parms_icon);
		// An id of 0, as passed by addTab(String), leaves the icon without an image.
		img.setBackgroundResource(defImgResId);
		iconViews.add(img);
		layout_text_icon.addView(img);
		//Tab-Container-->Line
		View line = new View(context);
		// Starts 1 px wide; initLayout resets its width, height, color and visibility.
		RelativeLayout.LayoutParams parms_line = new RelativeLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		parms_line.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		parms_line.addRule(RelativeLayout.CENTER_VERTICAL);
		line.setLayoutParams(parms_line);
		lines.add(line);
		// The divider is added first so the text/icon group and the badge, added after it, draw
		// over it.
		layout.addView(line);
		//Tab-Container
		layout.addView(layout_text_icon);
		//Tab-Container-->Number
		layout.addView(createNumView(layout_text_icon.getId()));
		//ViewList-->TabModules
		tabViews.add(layout);
		//ListInfo-->Tab-Information
		tabModels.add(new TabModel(txt, defImgResId, selImgResId));
	}

	/** 新建数字标签对象 */
	private View createNumView(int belowViewId) {
		// The badge stays hidden until setNumberValue gets a positive value. Its size is read from
		// _text_num_size at addTab time, so setNumberSize must be called before the tabs are
		// added.
		TextView number = new TextView(context);
		number.setVisibility(View.INVISIBLE);
		int num_size = MobileHelper.dip2px(context, _text_num_size);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(num_size, num_size);
		parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The badge sits in the tab's top-right corner, inset 5 dip from both edges.
		parms.topMargin = MobileHelper.dip2px(context, 5.0F);
		parms.rightMargin = MobileHelper.dip2px(context, 5.0F);
		number.setLayoutParams(parms);
		numberViews.add(number);
		return number;
	}

	/** 绘制导航游标位置 */
	public void onScrolled(int h, int v, float offsetX) {
		if (scroll_cursor == null && scroll_view == null)
			return;
		// While a tap's cursor animation runs, pager scroll callbacks are ignored so they don't
		// restart the cursor mid-animation.
		if (isTextClick)
			return;
		// Cursor x is the tab width times page plus fraction: 270 px tabs with v=1 and offsetX=0.5
		// give 405.
		int scrollWidth = (int) (tabWidth_scroll * v + tabWidth_scroll * offsetX);
		// Start and end are equal, and fillAfter keeps the cursor parked at scrollWidth after the
		// 300 ms animation.
		TranslateAnimation mAnimation = new TranslateAnimation(scrollWidth, scrollWidth, 0, 0);
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(300);
		scroll_cursor.setTag(scrollWidth);
		scroll_cursor.clearAnimation();
		scroll_cursor.startAnimation(mAnimation);
		// In fixed mode the strip is scrolled so the cursor sits about two tab widths from the
		// left edge; for example, a cursor at 900 px with 300 px tabs scrolls to 300.
		if (_text_mode == 1) {
			//右滚动
			((HorizontalScrollView) scroll_view).smoothScrollTo(0, 0);
			((HorizontalScrollView) scroll_view).smoothScrollTo(scrollWidth - (tabWidth_scroll * 2), 0);
		}
		// Offset 0 or up to 0.4 highlights page v, 0.6 or more highlights v+1, and between 0.4 and
		// 0.6 the colors stay as they were. For example, v=2 with offsetX 0.7 highlights tab 3.
		if (v == this._text_index && offsetX == 0) {
			onChangeColorState(v);
		} else if (v == this._text_index && offsetX >= 0.6F) {
			onChangeColorState(v + 1);
		} else if (v == this._text_index && offsetX <= 0.4F) {
			onChangeColorState(v);
		} else if (v != this._text_index && offsetX >= 0.6F) {
			onChangeColorState(v + 1);
		} else if (v != this._text_index && offsetX <= 0.4F) {
			onChangeColorState(v);
		}
		// Only a settled page, with offset exactly 0, updates the stored index.
		if (offsetX == 0)
			this._text_index = v;
	}

    /** 绘制导航Text样式(矢量控制类) */
    private void onChangeColorState(int index) {
    	// All tabs are redrawn: the matching index gets the selected icon and color and the others
    	// get the defaults, so an index outside the range highlights none.
    	for (int i = 0; i < tabViews.size(); i++) {
			ImageView image = iconViews.get(i);
			TabModel tab = tabModels.get(i);
			image.setBackgroundResource(i == index ? tab.SelIcon : tab.DefIcon);
			textViews.get(i).setTextColor(Color.parseColor(i == index ? _text_selcolor : _text_defcolor));
			if (_text_size > 0)
				textViews.get(i).setTextSize(_text_size);
		}
    }

	/** 游标动画特效 */
	private void onChangeCursorState(int index) {
		// The cursor moves from the current slot to the target slot; with 270 px tabs, going from
		// 0 to 2 animates from 0 to 540.
		if (scroll_cursor == null && scroll_view == null)
			return;
		TranslateAnimation mAnimation = new TranslateAnimation(_text_index * tabWidth_scroll, tabWidth_scroll * index, 0, 0);
		mAnimation.setFillAfter(true);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				isTextClick = false;
			}
		});
		mAnimation.setDuration(300);
		scroll_cursor.setTag(tabWidth_scroll * index);
		scroll_cursor.clearAnimation();
		scroll_cursor.startAnimation(mAnimation);
		// Set after the animation starts and cleared in onAnimationEnd, which blocks onScrolled
		// during the 300 ms move.
		isTextClick = true;
		// In fixed mode the strip is scrolled so the selected tab lands about two tab widths from
		// the left edge.
		if (_text_mode == 1) {
			//右滚动条
			((HorizontalScrollView) scroll_view).smoothScrollTo(0, 0);
			((HorizontalScrollView) scroll_view).smoothScrollTo(tabWidth_scroll * index - (tabWidth_scroll * 2), 0);
		}
	}

    /** onLayout(流标签初始化) */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// Runs on every layout pass, but isLayout lets only the first pass after construction or
    	// clearTabs do the build.
    	super.onLayout(changed, left, top, right, bottom);
    	initLayout();
    }

	/** Text标签重置工作 */
	public void clearTabs() {
		// Only the lists and the isLayout flag are reset. Old tab views stay on screen until the
		// next build clears scroll_nav, and the containers, cursor and _text_index are reused, so
		// add the new tabs and then call refreshTabs.
		isLayout = false;
		textViews.clear();
		iconViews.clear();
		numberViews.clear();
		lines.clear();
		tabViews.clear();
		tabModels.clear();
	}

	/** 刷新Text标签初始化工作 */
	public void refreshTabs() {
		// Does nothing unless clearTabs has reset isLayout since the last build.
		initLayout();
	}

	/** 多功能选项卡的版本号 */
	public String getVersion() {
		return "0.01";
	}

	/***************************************************
	 * 简述：内部Text标签点击事件监听器. <br>
	 * 备注：<br>
	 ***************************************************/
	class TextListener implements OnClickListener {
		/**
		 * Fixed when the listener is created in initLayout, matching the tab's position in the
		 * lists.
		 */
		private int index = 0;

		public TextListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Local selection first, then the user listener, then the pager jumps to the same
			// index without a page animation.
			setCurrentItem(index);
            if (mTextFlowListener != null)
                mTextFlowListener.onClick(index);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(index, false);
            }
		}
	}
}
