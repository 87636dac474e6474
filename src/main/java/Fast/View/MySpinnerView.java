/*
 * A Spinner that holds a list of name/value options and shows their names through a string
 * ArrayAdapter built in Bind. Selections are reported to an OnItemSelectedListener with their
 * index and option. Options must be added before Bind; later additions show only after another
 * Bind. mIndex tracks the last reported position, and the getters read from it. setAuto makes Bind
 * report the remembered index at once, and selectedValue preselects an option by its Value.
 */
package Fast.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MySpinnerView extends Spinner {

    @SuppressWarnings("unused")
    private static final String TAG = "MySpinnerView";
    private Context mContext;
    private List<SpinnerOption> arrOption = new ArrayList<>();
    private String mSelValue = "";
    private int mIndex = 0;
    /**
     * When true, Bind calls the listener itself for mIndex, without waiting for the spinner to
     * report a selection.
     */
    private boolean isAuto = false;

    public MySpinnerView(Context context) {
        super(context);
        initThis(context);
    }

    public MySpinnerView(Context context, int mode) {
        super(context, mode);
        initThis(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initThis(context);
    }

    public MySpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int mode){
        super(context, attrs, defStyleAttr, mode);
        initThis(context);
    }

    public void setAuto(boolean bAuto) {
        isAuto = bAuto;
    }

    private void initThis(Context context) {
        mContext = context;
        arrOption = new ArrayList<>();

    }

    public void Bind() {
        List<String> spinnerArray = new ArrayList<>();
        for (SpinnerOption spinnerOption : arrOption) {
            spinnerArray.add(spinnerOption.Name);
        }
        // The adapter receives an array of the names as they are at this moment. Later calls to
        // addOption or clearOption do not change what is shown.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, spinnerArray.toArray(new String[0]));

        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        setAdapter(mAdapter);

        addListener();

        // If the list has shrunk below the remembered index, the index is reset to 0. For example,
        // an mIndex of 4 with 3 options reports option 0.
        if (isAuto && arrOption.size() > 0) {
            if (mIndex >= arrOption.size())
                mIndex = 0;
            SpinnerOption spinnerOption = arrOption.get(mIndex);
            if (mListener != null)
                mListener.onItemSelected(mIndex, spinnerOption);
        }

        if (mSelValue != "") {
            // setSelection runs for every match, so when several options share a value, the last
            // one wins. mIndex changes only when the spinner's listener reports the new position.
            for (int i = 0; i < arrOption.size(); i++) {
                if (arrOption.get(i).Value.equals(mSelValue)) {
                    setSelection(i);
                }
            }
        }
    }

    private void addListener() {
        this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrOption directly, which matches the adapter only while
                // the list is unchanged since the last Bind.
                SpinnerOption spinnerOption = arrOption.get(position);
                mIndex = position;
                if (mListener != null)
                    mListener.onItemSelected(mIndex, spinnerOption);
            }
        });
    }

    /**
     * The listener is stored before Bind runs, so the automatic report and the spinner's first
     * selection both reach it.
     */
    public void Bind(OnItemSelectedListener listener) {
        mListener = listener;
        Bind();
    }

    public void selectedValue(String value) {
        mSelValue = value;
    }

    /**
     * An index out of range, such as on an empty list, raises an exception that is caught here and
     * returned as null.
     */
    public String getSelectedValue() {
        try {
            return arrOption.get(mIndex).Value;
        } catch (Exception ex) {
            return null;
        }
    }

    public String getSelectedText() {
        try {
            return arrOption.get(mIndex).Name;
        } catch (Exception ex) {
            return null;
        }
    }

    public SpinnerOption getOption(int Index){
        return arrOption.get(Index);
    }

    /**
     * This does not reset mIndex or the adapter, so the spinner keeps showing the old names until
     * Bind runs again.
     */
    public void clearOption() {
        arrOption.clear();
    }

    public void addOption(String Name, String Value) {
        arrOption.add(new SpinnerOption(Name, Value));
    }

    public void addOption(String Name) {
        // With a single argument, the name is also used as the value that selectedValue and
        // getSelectedValue compare against.
        arrOption.add(new SpinnerOption(Name, Name));
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int Index, SpinnerOption option);
    }

    private OnItemSelectedListener mListener = null;

    public static class SpinnerOption {
        public String Name = "";
        public String Value = "";

        public SpinnerOption(String Name, String Value) {
            this.Name = Name;
            this.Value = Value;
        }
    }
}
