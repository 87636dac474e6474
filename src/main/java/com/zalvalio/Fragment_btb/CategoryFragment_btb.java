/*
 * Shows a grid of product categories loaded from the network, and lets the user open a category's
 * product list or the search screen. _OnInit shows the loading layout, wires the views, and starts
 * a thread that enqueues a Retrofit request. If the reply has code 30000, the data is copied into
 * mCategoryData on the UI thread and bound to the grid. Any other reply shows a toast and an error
 * layout whose click repeats the request. Vertical drags on the grid slide the header
 * (mRl_category) up or down and resize a spacer view (mView) in step, using the header height
 * measured after the first layout.
 */
package com.zalvalio.Fragment_btb;

import Fast.Activity.BaseFragment;
import Fast.Activity.BaseLoading;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvalio.activity_btb.ProductListActivity_btb;
import com.zalvalio.activity_btb.SearchActivity_btb;
import com.zalvalio.adapter_btb.CateGoryGridViewAdapter;
import com.zalvalio.bean_btb.CateGoryBean;
import com.zalvalio.bean_btb.TestApiProductTypeBean;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils_btb.HttpInterface;
import com.zalvalio.utils_btb.NetWork;
import com.zalvalio.utils_btb.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment_btb extends BaseFragment implements View.OnClickListener {
    private GridView mGv_category;
    private ArrayList<CateGoryBean> mCategoryData = new ArrayList<>();//解析的数据存在这个列表
    private RelativeLayout mInput_layout_category;//输入框布局
    private CateGoryGridViewAdapter mCateGoryGridViewAdapter;
    private TestApiProductTypeBean mTestApiProductTypeBean;
    /**
     * Scaled touch slop in pixels that a drag must pass before the direction changes. It stays 0
     * if currContext was null in iniView.
     */
    private int mTouchShop;
    /**
     * Set to 0 after the finger moves down past the slop (show the header) and to 1 after it moves
     * up (hide it). It starts at 0.
     */
    private int direction;
    private float mCurrentY;
    /**
     * Y at ACTION_DOWN. Every move is measured from here, not from the previous move.
     */
    private float mFirstY;
    private LinearLayout mRl_category;
    /**
     * True while the header is hidden, that is after tolbarAnim(1). It flips with each animation,
     * so repeated moves in the same direction do nothing.
     */
    private boolean mShow;
    /**
     * Animates the header's translationY. mAnim below animates the spacer height alongside it.
     */
    private Animator mAnimator;
    /**
     * Spacer whose height follows the header, so the grid below keeps clear of it.
     */
    private View mView;
    //头部布局的高度，在布局完成后赋值
    private int mHeaderViewHeight;
    private ValueAnimator mAnim;

    @Override
    public void _OnResume() {

    }

    @Override
    public void _OnRefresh() {

    }

    @Override
    public int _InLayoutId() {
        return R.layout.fragment_category_btb;
    }

    @Override
    public void _OnInit(View rootView) {
        //强制显示加载UI
        showLoadingLayout();
        // Views are set up before the request starts, so the grid exists when the reply is bound.
        iniView(rootView);

        //联网获取数据的代码，需要在子线程中去完成
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getProductTypeData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
    }

    private void iniView(View rootView) {
        // Without a context the slop stays 0, so any movement at all counts as a drag.
        if(currContext!=null){
            mTouchShop = ViewConfiguration.get(currContext).getScaledTouchSlop();
        }
        mGv_category = (GridView) rootView.findViewById(R.id.gv_category);

        mInput_layout_category = (RelativeLayout) rootView.findViewById(R.id.input_layout_category);
        mRl_category = (LinearLayout) rootView.findViewById(R.id.rl_category);
        mView = rootView.findViewById(R.id.view);
        mInput_layout_category.setOnClickListener(this);
        // The header height is known only after layout. The listener records it once and removes
        // itself. Until then mHeaderViewHeight is 0 and both animations move nothing.
        mRl_category.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mRl_category.getHeight();
                mRl_category.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
        mGv_category.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    //1.手指第一次接触屏幕
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    //2.手指在屏幕上滑动
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Example: with a slop of 16 px and a down at y=100, moving to y=120 gives
                        // 20 > 16, so direction becomes 0. Moving to y=80 gives 20 > 16 in the
                        // second test, so it becomes 1. Moves within the slop keep the last
                        // direction.
                        if (mCurrentY - mFirstY > mTouchShop) {//向上滑动
                            direction = 0;

                        } else if (mFirstY - mCurrentY > mTouchShop) {//向下滑动
                            direction = 1;

                        }
                        // An animation starts only when mShow disagrees with the direction, so one
                        // drag does not restart it on every move event.
                        if (direction == 1) {
                            if (!mShow) {
                                tolbarAnim(1);
                                mShow = !mShow;
                            }
                        } else if (direction == 0) {
                            if (mShow) {
                                tolbarAnim(0);
                                mShow = !mShow;
                            }
                        }
                        break;

                }

                // Returning false leaves scrolling and item clicks to the GridView.
                return false;
            }
        });

    }

    private void tolbarAnim(int show) {
        // A running header animation is cancelled, and the new one starts from the header's
        // current translationY.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        // 0 reveals the header: the spacer grows from 0 to the header height while the header
        // slides back to 0. Otherwise the spacer shrinks to 0 and the header slides up by its own
        // height. For example, a height of 150 moves it to -150 px.
        if (show == 0) {
            mAnim = ValueAnimator.ofFloat(0, mHeaderViewHeight);
            mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float h = (float) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams lp = mView.getLayoutParams();
                    lp.height = (int) h;
                    mView.setLayoutParams(lp);
                }
            });
            // ObjectAnimator drives the "translationY" property through the view's
            // setTranslationY.
            mAnimator = ObjectAnimator.ofFloat(mRl_category, "translationY", mRl_category.getTranslationY(), 0);
        } else {
            mAnim = ValueAnimator.ofFloat(mHeaderViewHeight, 0);
            mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float h = (float) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams lp = mView.getLayoutParams();
                    lp.height = (int) h;
                    mView.setLayoutParams(lp);
                }
            });
            mAnimator = ObjectAnimator.ofFloat(mRl_category, "translationY", mRl_category.getTranslationY(), -mHeaderViewHeight);
        }

        // Both animators use 200 ms and, when a context exists, linear interpolation, so the
        // spacer height and header offset stay in step. Without a context they keep the animators'
        // default interpolator.
        mAnim.setDuration(200);
        mAnimator.setDuration(200);
        if(currContext!=null){
            mAnim.setInterpolator(AnimationUtils.loadInterpolator(currContext, android.R.interpolator.linear));
            mAnimator.setInterpolator(AnimationUtils.loadInterpolator(currContext, android.R.interpolator.linear));
        }
        mAnim.start();
        mAnimator.start();

    }

    private void initEvent() {
        // The first call creates the adapter over mCategoryData. Later calls, after a retry, only
        // notify, because parseProductTypeData refills that same list in place.
        if (mCateGoryGridViewAdapter == null) {
            mCateGoryGridViewAdapter = new CateGoryGridViewAdapter(currContext, mCategoryData);//数据传递出去
        } else {
            mCateGoryGridViewAdapter.notifyDataSetChanged();
        }

        // The adapter is set only while the grid has none, so a reload keeps the current adapter.
        if (mGv_category != null && mGv_category.getAdapter() == null) {
            mGv_category.setAdapter(mCateGoryGridViewAdapter);
        }
        // The listener is replaced on each call. position indexes mCategoryData, which is the list
        // the adapter shows.
        mGv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(currContext, ProductListActivity_btb.class);
                // The tapped category's Pro_Series value is sent as PRODUCT_TYPE_ID.
                intent.putExtra("PRODUCT_TYPE_ID", mCategoryData.get(position).getPro_Series());
                startActivity(intent);
            }
        });

    }

    private void getProductTypeData() throws IOException {
        // The third argument is Utils.argumentToMd5 of both values joined as a string:
        // "sortstr,Depth" + 2 gives "sortstr,Depth2".
        NetWork.getNetWorkInstance().create(HttpInterface.class).getProductCategory("sortstr,Depth", 2, Utils.argumentToMd5("sortstr,Depth" + 2)).enqueue(new Callback<TestApiProductTypeBean>() {
            @Override
            public void onResponse(Call<TestApiProductTypeBean> call, Response<TestApiProductTypeBean> response) {
                // A non-2xx response is handled like a transport failure, with the retry layout.
                if (response.isSuccessful()) {
                    mTestApiProductTypeBean = response.body();
                    // Only code 30000 leads to parsing. Any other code shows the body's message
                    // and the retry layout.
                    if (mTestApiProductTypeBean.getCode() == 30000) {
                        hideLoadingLayout();
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing must finish before initEvent, so the adapter sees the
                                // filled list.
                                parseProductTypeData();
                                initEvent();
                            }
                        });
                    } else {
                        Utils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (currContext != null)
                                    Toast.makeText(currContext, mTestApiProductTypeBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // A retry hides the error layout, shows loading again and reruns
                                // the whole request on a new thread. Each click starts one more
                                // request.
                                showErrorLayout(new BaseLoading.LayoutUIListener() {
                                    @Override
                                    public void onClick() {
                                        hideErrorLayout();
                                        showLoadingLayout();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    getProductTypeData();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // The status code goes into the exception, but onFailure shows only its fixed
                    // toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<TestApiProductTypeBean> call, Throwable t) {
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currContext != null) Toast.makeText(currContext, "网络异常", Toast.LENGTH_SHORT).show();
                        // This retry layout behaves like the one for a non-30000 code.
                        showErrorLayout(new BaseLoading.LayoutUIListener() {
                            @Override
                            public void onClick() {
                                hideErrorLayout();
                                showLoadingLayout();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            getProductTypeData();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        });
                    }
                });
            }

        });

    }

    private void parseProductTypeData() {
        // Clearing first makes a reload replace the old entries rather than append to them. A null
        // bean or null data leaves the list empty.
        mCategoryData.clear();
        if (mTestApiProductTypeBean != null) {
            List<TestApiProductTypeBean.DataBean> productCateGoryBeen = mTestApiProductTypeBean.getData();
            if (productCateGoryBeen != null) {
                // Each DataBean becomes one CateGoryBean holding its title, picture URL and
                // Pro_Series, in the order the server sent them.
                for (int i = 0; i < productCateGoryBeen.size(); i++) {
                    CateGoryBean cateGoryBean = new CateGoryBean();
                    cateGoryBean.setProductName(productCateGoryBeen.get(i).getTitle());
                    cateGoryBean.setImageUrl(productCateGoryBeen.get(i).getPicUrl());
                    cateGoryBean.setPro_Series(productCateGoryBeen.get(i).getPro_Series());
                    mCategoryData.add(cateGoryBean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Clicks on any other view id are ignored.
        if (i == R.id.input_layout_category) {//点到了输入框布局 直接跳转
            startActivity(SearchActivity_btb.class);
        }
    }
}
