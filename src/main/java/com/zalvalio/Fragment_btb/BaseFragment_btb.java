/*
 * Supplies a fragment base whose root view is a LoadPage wrapper. onAttach keeps the host activity
 * in mContext, and onCreateView builds an anonymous LoadPage that gets its content view from the
 * subclass's getOwnView and its data from requestDataByUrl.
 */
package com.zalvalio.Fragment_btb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvalio.view_btb.LoadPage;

public abstract class BaseFragment_btb extends Fragment {
    public Context mContext;
    public View mView;
    private LoadPage mLoadPage;

    //添加Fragment添加时的回调
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This must run before onCreateView, because the LoadPage is built with mContext.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLoadPage=new LoadPage(mContext) {
            @Override
            public View createView(Context context) {
                // The created view is also kept in mView so subclasses can reach it later.
                mView = getOwnView();
                return mView;
            }
            @Override
            public Object getNetData() {
                return requestDataByUrl();
            }
        };

        //根据服务器的返回值返回页面效果
        return mLoadPage;
    }

    //创建页面自身的视图
    public abstract View getOwnView();

    //请求服务器 之后返回结果
    protected abstract Object requestDataByUrl();
}
