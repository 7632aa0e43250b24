package com.cloud.photography.kit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 价格输入控制：对应人数为 0 时不能输入价格，最多保留两位小数
 */
public class PriceTextWatcher implements TextWatcher {

    private TextView countView;
    private String tip;

    /**
     * @param countView the number of people this price is for
     * @param tip       shown when a price other than 0 is typed while that number is "0"
     */
    public PriceTextWatcher(TextView countView, String tip) {
        this.countView = countView;
        this.tip = tip;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit to s below fires this watcher again, so every change path returns or changes
     * nothing further.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is also what the count watcher leaves when it clears the price.
        if (s.length() == 0) return;
        // A price of 0 goes with no places (the edit form fills it so); any other needs a count.
        if ("0".equals(countView.getText().toString()) && !s.toString().matches("0*\\.?0*")) {
            s.clear();
            Toaster.showShort(countView.getContext(), tip);
            return;
        }
        String text = s.toString();
        if (text.startsWith(".")) {
            // The insert re-enters this method, which then trims the decimals: ".125" becomes
            // "0.125", then "0.12".
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        // Keeps two places after the dot: "12.345" has dot 2, so chars from index 5 are removed,
        // giving "12.34".
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, text.length());
        }
    }
}
