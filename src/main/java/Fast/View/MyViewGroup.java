/*
 * Lays out one child per adapter item in left-to-right rows that wrap when a child would reach the
 * parent's width. setAdapter registers a DataSetObserver so that every data change rebuilds all
 * children through resetFocus. onMeasure lets RelativeLayout measure the children, then computes
 * each child's box and stores it in the map. onLayout only places children from that map, so
 * measuring must precede layout for every child. Item clicks go to one OnItemClickListener, which
 * receives the clicked view and its adapter position.
 */
package Fast.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.RelativeLayout;

import java.util.Hashtable;

public class MyViewGroup extends RelativeLayout
{
	/**
	 * Log Tag
	 */
    private static final String TAG = "MyViewGroup";
    private static final int VIEW_MARGIN = 2;
    /**
     * Adapter
     */
    private Adapter mAdapter;
    private DataSetObserver mObserver;
    /**
     * 뷰별 배치 위치
     */
    private Hashtable<View,Position> map=new Hashtable<View,Position>();
    
    private class Position{
    	int top;
    	int left;
    	int bottom;
    	int right;
    }
    
    /**
     * Lowest child bottom seen so far during the current measure pass; it becomes the measured
     * height and the base for each new row.
     */
    private int currentBottom;
    public MyViewGroup(Context context)
    {
        super(context);
    }
 
    public MyViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
 
    public MyViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 어댑터 설정
     * @param adapter
     */
    public void setAdapter(Adapter adapter)
    {
        this.setAdapter(adapter, 0);
    }
 
    /**
     * 어댑터 설정
     * @param adapter
     */
    public void setAdapter(Adapter adapter, int color)
    {
        // Data
        if (null != this.mAdapter && null != this.mObserver)
        {
            this.mAdapter.unregisterDataSetObserver(this.mObserver);
        }
        this.mAdapter = adapter;
        this.mObserver = null;
 
        // 데이터 보기 설정
        if (null != this.mAdapter)
        {
            // 옵져버 등록
            this.mObserver = new DataSetObserver()
            {
                @Override
                public void onChanged()
                {
                    MyViewGroup.this.resetFocus();
                }
 
                @Override
                public void onInvalidated()
                {
                }
 
            };
            this.mAdapter.registerDataSetObserver(this.mObserver);
            this.resetFocus();
        }
    }

    /**
     * 초점 리셋
     */
    private void resetFocus()
    {
        // Called only while an adapter is set. Every child is discarded and recreated, so previous
        // views are not reused.
        this.removeAllViewsInLayout();
        this.map.clear();
 
        // 데이터 모두 붙이기
        for (int i = 0; i < this.mAdapter.getCount(); i++)
        {
            // 뷰 추가
            this.makeAndAddView(i, true, null);
        }
 
        // 다시 그리기
        this.requestLayout();
    }
    
    private View setupChild(View child, boolean addToEnd, boolean recycle)
    {
    	// Children without layout params get WRAP_CONTENT params, so they measure at their natural
    	// size.
    	ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        // A reused view is reattached without an add request; a new view is added with the layout
        // request suppressed, since resetFocus requests one layout after all additions.
        if (recycle)
        {
            attachViewToParent(child, addToEnd ? -1 : 0, p);
        }
        else
        {
            addViewInLayout(child, addToEnd ? -1 : 0, p, true);
        }
    	
    	return child;
    }
    
    /**
     * 포지션에 해당하는 뷰 생성
     * @param position
     * @param addToEnd
     * @return
     */
    private View makeAndAddView(int position, boolean addToEnd, View oldView)
    {
        // 어댑터를 통해 뷰 얻어오기
        View child = this.mAdapter.getView(position, oldView, MyViewGroup.this);
        // The listener captures this child's adapter position, so clicks report the position the
        // view was built for even though the rebuild does not track it later.
        child.setOnClickListener(new OnClickListener()
        {
 
            @Override
            public void onClick(View v)
            {
                if (null != MyViewGroup.this.mOnItemClickListener)
                {
                    MyViewGroup.this.mOnItemClickListener.onItemClick(v, position);
                }
            }
 
        });
 
        // 차일드 설정
        return this.setupChild(child, addToEnd,oldView != null);
    }
 
    /**
     * 클릭 이벤트 리스너
     */
    private OnItemClickListener mOnItemClickListener;
 
    /**
     * 클릭 이벤트 리스너 설정
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }
    
    /**
     * 각각의 position을 찾아줌
     * 
     * @param n
     * @return
     */
    public int getPosition(int n, int posi)
    {
    	
    	// Recursively sums the measured widths of the n children before index posi plus a 10 pixel
    	// gap after each. With widths 50 and 60, getPosition(2, 2) is 50 + 10 + 60 + 10 = 130. n
    	// must not exceed posi, and 0 returns x = 0.
    	if(n > 0)
    	{
    		return getPosition(n-1, posi-1) + getChildAt(posi-1).getMeasuredWidth() + 10;
        }
        else
        {
    		return 0;
        }
    }
    
    
    private int mLeft, mRight, mTop, mBottom;
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	
    	int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            Position p=map.get(child);
            // A child without a stored box, such as one added after the last measure, is logged
            // and left unpositioned.
            if(p!=null)
            {
            	child.layout(p.left, p.top, p.right, p.bottom);
            }
            else
            {	
            	Log.i(TAG, "error");
            }
        }
    	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Lets RelativeLayout measure every child first, because the positions below read
        // getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
 
        int widthParent = MeasureSpec.getSize(widthMeasureSpec);
        
        mLeft = mRight = mTop = mBottom = currentBottom = 0;
        
        // i indexes all children while n counts the children already placed in the current row,
        // which getPosition uses to find the row's x offset.
        for (int i = 0, n = 0, l2 = this.getChildCount(); i < l2; i++, n++)
        { 
        	Position p=new Position();
            View child = this.getChildAt(i);
 
            // x is computed from this row's earlier children, and the right edge is compared with
            // the parent's width to decide whether to wrap.
            mLeft = getPosition(n, i);
            mRight = mLeft+child.getMeasuredWidth();
 
             // 넘어가면 줄바꿈
            if (mRight >= widthParent)
            {
                // Starts a new row at x = 0. The row starts 5 below the lowest child so far, and
                // the next child in the row continues from n = 1.
                n = 0;
                
                mLeft = getPosition(n, i);
                mRight = mLeft + child.getMeasuredWidth();
                mTop = currentBottom + 5;
                
            }
            
            // mTop carries over between iterations, so every child in a row shares its top, while
            // rows can hold children of different heights.
            mBottom = mTop + child.getMeasuredHeight(); 
            currentBottom = Math.max(currentBottom, mBottom);
            
            p.left=mLeft;
            p.top=mTop;
            p.right=mRight;
            p.bottom=mBottom;
 
            map.put(child, p);
            
        }
 
        // Width always takes the parent's size. Height is the lowest child bottom, or 0 when
        // there are no children.
        setMeasuredDimension(widthParent, currentBottom);
       
    }
 
    /**
     * 아이템 클릭 리스너
     *
     */
    public interface OnItemClickListener
    {
    	/**
    	 * Item Click Event
    	 * @param v
    	 * @param position
    	 */
        void onItemClick(View v, int position);
 
    }

}
