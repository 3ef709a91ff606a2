/*
 * Stand-in for the Android-PickerView library's OptionsPickerView, written for this project from its callers:
 * a dialog with one to three linked wheels (the second and third lists are indexed by the choices before them)
 * that hands the chosen positions to the OnOptionsSelectListener. Items are shown with toString().
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private OnOptionsSelectListener listener;
    private List<T> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context) {
        super(context);
    }

    /**
     * The linkage argument is ignored in this stub, which always ties the second and third wheels
     * to the choices before them. In the library, passing false leaves each wheel independent.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<? extends List<?>> options2Items,
                          ArrayList<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        wheel1 = addWheel(row);
        fill(wheel1, items1, cyclic1);
        if (items2 != null) {
            wheel2 = addWheel(row);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillLinked();
                }
            });
        }
        if (items3 != null) {
            wheel3 = addWheel(row);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel3, items3.get(wheel1.getValue()).get(newVal), cyclic3);
                }
            });
        }
        fillLinked();
    }

    private void fillLinked() {
        if (wheel2 != null) {
            fill(wheel2, items2.get(wheel1.getValue()), cyclic2);
        }
        if (wheel3 != null) {
            fill(wheel3, items3.get(wheel1.getValue()).get(wheel2.getValue()), cyclic3);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue());
        }
    }
}
