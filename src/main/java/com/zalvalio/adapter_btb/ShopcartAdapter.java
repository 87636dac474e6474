/*
 * Shows the shopping cart as an expandable list, with one group per StoreInfo and that store's
 * ShoppingCarInfoBean items as children, found in a map keyed by the store's id. Each bind reuses
 * a recycled row through its holder tag and sets fresh click listeners that capture the current
 * positions and beans. Checkbox taps write the checked state into the bean first and then notify
 * CheckInterface. The plus and minus buttons pass the quantity view to ModifyCountInterface.
 * Tapping the quantity opens a dialog that checks the typed amount against stock and minimum
 * order, writes it to the bean and calls onSureClickListener.reCalculate.
 */
package com.zalvalio.adapter_btb;

import Fast.Helper.ImageHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvalio.bean_btb.ShoppingCarInfoBean;
import com.zalvalio.bean_btb.StoreInfo;
import com.zalvalio.goujiuwang.R;
import com.zalvalio.utils.FastUtils;

import java.util.List;
import java.util.Map;

public class ShopcartAdapter extends BaseExpandableListAdapter {

    public       int       flag                = 0;
    /**
     * Working quantity for the open quantity dialog. It starts as the bean's quantity, the
     * dialog's plus and minus buttons change it, and the confirm handler writes it into the row's
     * quantity view.
     */
    int          count               = 0;
    private      EditText  mText;
    private List<StoreInfo>                groups;
    private Map<String, List<ShoppingCarInfoBean>> children;
    private Context                           context;
    private CheckInterface   checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private onChildViewClickListener mOnChildViewClickListener;
    private onSureClickListener      mOnSureClickListener;
    /**
     * Created on the first child bind and reused for every later row, so only one helper exists
     * per adapter.
     */
    private ImageHelper mImageHelper;

    public ShopcartAdapter(List<StoreInfo> groups, Map<String, List<ShoppingCarInfoBean>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group's getId() must have an entry in the children map. Otherwise get returns null
        // and size() throws a NullPointerException.
        return children.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for an empty or null group list, so callers must not ask for a group when
        // there are none.
        if (groups != null && groups.size() > 0) {
            return groups.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. Since hasStableIds is false, the list does not expect an id to
        // keep pointing to the same store after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;

        // Inflates and tags a new row only when no recycled view is offered. Otherwise it reuses
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopcart_group_btb, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final StoreInfo group = (StoreInfo) getGroup(groupPosition);

        groupViewHolder.mDetermineChekbox.setChecked(group.isChoosed());
        groupViewHolder.mTvSourceName.setText(group.getName());

        // The listener is replaced on every bind because a recycled row may have shown another
        // store. The closure captures this bind's group and position.
        groupViewHolder.mDetermineChekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the model before the callback, so checkGroup sees the new choosed state.
                group.setChoosed(((CheckBox) view).isChecked());
                if (checkInterface != null)
                    checkInterface.checkGroup(groupPosition, ((CheckBox) view).isChecked());//暴露组选接口
            }
        });
        groupViewHolder.mDetermineChekbox.setChecked(group.isChoosed());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopcart_product_btb, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCarInfoBean childInfo = (ShoppingCarInfoBean) getChild(groupPosition, childPosition);
        final ChildViewHolder finalChildViewHolder = childViewHolder;
        if (childInfo != null) {

            // Quantity is written as text through string concatenation. For example, quantity 3
            // shows "3" here and "x3" in the buy-number view below.
            childViewHolder.mProductNumEditText.setText(childInfo.getQuantity() + "");
            childViewHolder.mTvIntro.setText(childInfo.getPro_Name());
            childViewHolder.mTvPrice.setText("￥" + childInfo.getPrice());
            if (mImageHelper == null) {
                mImageHelper = new ImageHelper(context);
            }
            mImageHelper.setDefaultImageResId(R.drawable.p3_01);
            mImageHelper.displayImage(childViewHolder.mIvAdapterListPic, childInfo.getPro_pic());
            // Clears any discount text a recycled row may still show. This adapter never fills
            // this view itself.
            if(childViewHolder.mTvDiscountPrice.getText().toString().length()>0){
                childViewHolder.mTvDiscountPrice.setText("");
            }
            childViewHolder.mTvBuyNum.setText("x" + childInfo.getQuantity());
            // Sets the box from the bean before the click listener is attached. setChecked does
            // not fire an OnClickListener, so this bind causes no callback.
            childViewHolder.mCheckBox.setChecked(childInfo.isCheck());
            childViewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    childInfo.setCheck(((CheckBox) view).isChecked());
                    finalChildViewHolder.mCheckBox.setChecked(((CheckBox) view).isChecked());
                    // This call has no null check, unlike the group handler. A CheckInterface must
                    // be set before any child checkbox can be tapped.
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) view).isChecked());
                }
            });
            childViewHolder.mProductNumEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides any open soft keyboard before the quantity dialog opens.
                    InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    showDialog(childInfo, finalChildViewHolder.mProductNumEditText);
                    notifyDataSetChanged();
                }
            });
            childViewHolder.mReduceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (modifyCountInterface != null) {
                        // The adapter does not change the quantity here. The callback gets the
                        // positions, the quantity view to update and the row's current checked
                        // state.
                        modifyCountInterface.doDecrease(groupPosition, childPosition, finalChildViewHolder.mProductNumEditText, finalChildViewHolder.mCheckBox.isChecked());
                    }
                }
            });

            childViewHolder.mAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (modifyCountInterface != null) {
                        modifyCountInterface.doIncrease(groupPosition, childPosition, finalChildViewHolder.mProductNumEditText, finalChildViewHolder.mCheckBox.isChecked());
                    }
                }
            });
            // A tap on the whole row hands over the bean and its child position. The group
            // position is not passed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnChildViewClickListener != null) {
                        mOnChildViewClickListener.getChildData(childInfo, childPosition);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    //显示修改数量布局
    private void showDialog(ShoppingCarInfoBean childInfo, TextView mProductNumEditText) {

        // Final copies so the dialog's anonymous listeners can capture the bean and the row's
        // quantity view.
        final ShoppingCarInfoBean goodinfo = childInfo;
        final TextView productNumView = mProductNumEditText;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_num_btb, null, false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        // Seeds the shared counter with the bean's quantity, so the plus and minus buttons start
        // from the stored amount.
        count = goodinfo.getQuantity();
        final EditText numEditText = (EditText) view.findViewById(R.id.et_num_dialog);

        numEditText.setText("" + goodinfo.getQuantity());
        // Puts the cursor after the prefilled number.
        numEditText.setSelection(numEditText.length());
        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    // Caps the input at six characters, for example "1234567" becomes "123456".
                    // The setText call runs this watcher again, and that second pass stops because
                    // the length is now at most six. Six digits also keep the value inside int
                    // range for Integer.valueOf.
                    if (editable.toString().trim().length() > 6) {
                        numEditText.setText(editable.toString().trim().substring(0, 6));
                    }
                    // Moves the cursor to the end after each change, including the truncation
                    // above.
                    numEditText.setSelection(numEditText.length());
                }
            }
        });
        notifyDataSetChanged();

        // 对话框显示时弹出键盘
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(numEditText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        final Button addButton = (Button) view.findViewById(R.id.bt_add);
        final Button reduceButton = (Button) view.findViewById(R.id.bt_reduce);
        final TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView sureView = (TextView) view.findViewById(R.id.tv_sure);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An Activity context allows the activity-level keyboard hide. Any other context
                // closes the keyboard through the field itself.
                if (context instanceof Activity) {
                    FastUtils.hideSoftKeybord((Activity) context);
                } else {
                    FastUtils.KeyBoard(numEditText, "close");// 强制关闭键盘
                }
                alertDialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty input skips validation and leaves the bean unchanged, but the dialog is
                // still closed below.
                if (!TextUtils.isEmpty(numEditText.getText().toString().trim())) {
                    // Stock is checked before the minimum order. With stock 50 and start limit 10:
                    // input 60 shows the stock toast, 5 shows the minimum-order toast, and 20 is
                    // stored. A rejected value leaves the bean's quantity as it was.
                    if (Integer.valueOf(numEditText.getText().toString().trim()) <= goodinfo
                            .getProductStock()) {
                        if (Integer.valueOf(numEditText.getText().toString().trim()) >= goodinfo.getStartLimit()) {
                            goodinfo.setQuantity(Integer.valueOf(numEditText.getText().toString()));
                            // Refreshes the row's quantity view from the shared counter, then
                            // notifies the list so the rows rebind from the updated bean.
                            productNumView.setText(count + "");

                            notifyDataSetChanged();
                            if (mOnSureClickListener != null) {
                                // The callback receives the bean after its quantity has been set,
                                // plus the trimmed text of the new amount.
                                mOnSureClickListener.reCalculate(goodinfo, numEditText.getText().toString().trim());
                            }
                        } else {
                            Toast.makeText(context, "亲，此商品" + goodinfo.getStartLimit() + "件起批", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "亲，库存数是" + goodinfo.getProductStock() + "超过库存了", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every confirm, accepted or not, so the keyboard always closes with the
                // dialog.
                if (context instanceof Activity) {
                    FastUtils.hideSoftKeybord((Activity) context);
                } else {
                    FastUtils.KeyBoard(numEditText, "close");// 强制关闭键盘
                }
                alertDialog.dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(numEditText.getText())) {
                    // Parses the current text instead of trusting count, so a typed value is
                    // respected. No upper bound applies here, because stock is only enforced on
                    // confirm. For example, 999999 plus 1 gives "1000000", which the watcher cuts
                    // to "100000".
                    count = Integer.valueOf(numEditText.getText().toString());
                    count++;
                    // The cursor is placed before the text is replaced. The watcher moves it to
                    // the end again after setText.
                    numEditText.setSelection(numEditText.length());
                    numEditText.setText("" + count);
                }

            }
        });
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the entered value is 1 or less, the minus button shows a toast instead of
                // lowering it.
                if (!TextUtils.isEmpty(numEditText.getText().toString())) {
                    // Reads the typed value each time, so minus works from whatever was entered.
                    // For example, 5 becomes 4, and 1 stays 1 and shows the toast.
                    count = Integer.valueOf(numEditText.getText().toString());
                    if (count > 1) {
                        count--;
                        numEditText.setText("" + count);

                    } else {
                        Toast.makeText(context, "亲,无法再减了", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Caches the group row's views, which are looked up once when the row is inflated and then
     * reused through the view tag.
     */
    class GroupViewHolder {
        public CheckBox mDetermineChekbox;
        public TextView mTvSourceName;
        public Button   mTvStoreEdtor;

        GroupViewHolder(View view) {
            mDetermineChekbox = (CheckBox) view.findViewById(R.id.determine_chekbox);
            mTvSourceName = (TextView) view.findViewById(R.id.tv_source_name);
            mTvStoreEdtor = (Button) view.findViewById(R.id.tv_store_edtor);
        }
    }

    /**
     * Caches the product row's views so a recycled row skips the findViewById calls. Fields are
     * filled only in the constructor.
     */
    class ChildViewHolder {
        public CheckBox           mCheckBox;
        public TextView           mTvIntro;
        public TextView           mTvPrice, mTvColorSize, mTvDiscountPrice, mTvBuyNum, mProductNumEditText;
        public RelativeLayout     mRlNoEdtor, mLlChangeNum, mRl_change_num_;
        public ImageView        mIvAdapterListPic;
        public ImageButton mAddButton;
        public ImageButton mReduceButton;

        ChildViewHolder(View view) {
            mReduceButton = (ImageButton) view.findViewById(R.id.bt_reduce_);
            mAddButton = (ImageButton) view.findViewById(R.id.bt_add_);
            mProductNumEditText = (TextView) view.findViewById(R.id.et_num_);
            mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
            mIvAdapterListPic = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
            mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
            mTvColorSize = (TextView) view.findViewById(R.id.tv_intro);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvDiscountPrice = (TextView) view.findViewById(R.id.tv_discount_price);
            mTvBuyNum = (TextView) view.findViewById(R.id.tv_buy_num);
            mRlNoEdtor = (RelativeLayout) view.findViewById(R.id.rl_no_edtor);
            mLlChangeNum = (RelativeLayout) view.findViewById(R.id.ll_change_num);
            mRl_change_num_ = (RelativeLayout) view.findViewById(R.id.ll_change_num_);
        }
    }

    /**
     * Notified after the adapter has already written the new checked state into the StoreInfo or
     * ShoppingCarInfoBean.
     */
    public interface CheckInterface {
        public void checkGroup(int groupPosition, boolean isChecked);

        public void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * Increase and decrease receive the quantity view and the row's checked state. The implementer
     * decides the new amount and updates the view.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        public void childDelete(int groupPosition, int childPosition);
    }

    public interface onChildViewClickListener {
        public void getChildData(ShoppingCarInfoBean shoppingCarInfoBean, int childPosition);
    }

    public void setOnChildViewClickListener(onChildViewClickListener mOnChildViewClickListener) {

        this.mOnChildViewClickListener = mOnChildViewClickListener;
    }

    public void setOnSureClickListener(onSureClickListener mOnSureClickListener) {

        this.mOnSureClickListener = mOnSureClickListener;
    }

    /**
     * Called only after the confirm handler has accepted a quantity within stock and at or above
     * the start limit.
     */
    public interface onSureClickListener {
        public void reCalculate(ShoppingCarInfoBean shoppingCarInfoBean, String totalcount);
    }
}
