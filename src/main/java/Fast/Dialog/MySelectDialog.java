/*
 * Bottom-sheet picker that shows name/value options on a WheelView and reports the chosen option
 * through OnSelectListener on confirm. Options are gathered with addOption before show, which
 * binds them to the wheel once through OptionAdapter. clearOption marks that binding stale, so the
 * next show rebinds. The wheel's change callback records the current index, which onClick reads on
 * confirm. Views are looked up in _OnInit, so methods that touch mViewSelect need it to have run.
 */
package Fast.Dialog;

import Fast.Helper.MobileHelper;
import Fast.View.Wheel.Adapter.AbstractWheelTextAdapter;
import Fast.View.Wheel.OnWheelChangedListener;
import Fast.View.Wheel.WheelView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fastframework.R;

import java.util.ArrayList;
import java.util.List;

public class MySelectDialog extends BaseDialog implements View.OnClickListener,
        OnWheelChangedListener
{

    private WheelView mViewSelect;
    private View mBtnConfirm;
    private View mbtnCancel;

    /**
     * Changed only in onChanged and starts at 0, so it holds the last index the wheel reported.
     */
    private int mIndex = 0;
    private OnSelectListener mOnSelectListener = null;
    private List<Option> mOptions;
    /**
     * True once the adapter has been built from mOptions; clearOption resets it.
     */
    private boolean isInitData = false;

    /**
     * 选项
     */
    public class Option
    {
        public String Name = "";
        public String Value = "";

        public Option() {
        }

        public Option(String name, String value) {
            Name = name;
            Value = value;
        }
    }

    public MySelectDialog(Context context) {
        super(context, R.layout.fast_dialog_myselectdialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setWindowAnimations(BaseAnimationStyle.Bottom_In_Out);
        mOptions = new ArrayList<Option>();
    }

    @Override
    public void _OnInit() {
        initViews();
        initEvents();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mViewSelect = (WheelView) __.get(R.id.id_select);
        mBtnConfirm = __.get(R.id.btnOK);
        mbtnCancel = __.get(R.id.btnCancel);
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        mViewSelect.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mbtnCancel.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter keeps the same list object, so later additions appear in its list, though
        // nothing here tells the wheel to redraw.
        mViewSelect.setViewAdapter(new OptionAdapter(currContext, mOptions));
    }

    /**
     * 设置项高度
     *
     * @param height
     */
    public void setItemHeight(int height) {
        // The height is taken in dip and converted to pixels for the current screen.
        mViewSelect.setItemHeight(MobileHelper.dip2px(currContext, height));
    }

    /**
     * 设置默认选中项
     *
     * @param index
     */
    public void setCurrentItem(int index) {
        mViewSelect.setCurrentItem(index);
    }

    /**
     * 设置默认值
     *
     * @param value
     */
    public void setCurrentItem(String value) {
        // Linear search by value: the first match wins, and if none matches the wheel keeps its
        // current item. Options with a null value never match.
        int index = 0;
        for (Option option : mOptions) {
            if (option.Value != null && option.Value.equals(value)) {
                mViewSelect.setCurrentItem(index);
                break;
            }
            index++;
        }
    }

    /**
     * 添加选项
     *
     * @param name
     * @param value
     */
    public void addOption(String name, String value) {
        mOptions.add(new Option(name, value));
    }

    /**
     * 添加选项
     *
     * @param name
     */
    public void addOption(String name) {
        // The name doubles as the value, so setCurrentItem(String) can select this option by its
        // label.
        mOptions.add(new Option(name, name));
    }

    /**
     * 清空选项
     */
    public void clearOption() {
        mOptions.clear();
        isInitData = false;
    }

    /**
     * 改变监听
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        mIndex = newValue;
    }

    /**
     * 设置可见项数量
     *
     * @param height
     */
    public void setVisibleItems(int height) {
        mViewSelect.setVisibleItems(height);
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        if (!isInitData) {
            initData();
            isInitData = true;
        }
        show(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOK) {
            Option confirmOption = null;
            // Guards against an index past the end, e.g. after clearOption shrinks the list; then
            // no callback fires but the dialog still hides.
            if (mIndex < mOptions.size()) {
                confirmOption = mOptions.get(mIndex);
            }
            if (confirmOption != null && mOnSelectListener != null) {
                mOnSelectListener.onSelected(confirmOption, mIndex);
            }
            hide();
        }
        if (v.getId() == R.id.btnCancel) {
            hide();
        }
    }

    public interface OnSelectListener
    {
        void onSelected(Option option, int index);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * Select adapter
     */
    private class OptionAdapter extends AbstractWheelTextAdapter
    {

        /**
         * The empty initial list is replaced by the constructor argument.
         */
        private List<Option> _mOptions = new ArrayList<Option>();

        protected OptionAdapter(Context context, List<Option> list) {
            super(context);
            this._mOptions = list;
        }

        @Override
        public int getItemsCount() {
            return _mOptions.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return _mOptions.get(index).Name;
        }
    }
}
