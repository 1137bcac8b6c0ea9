/*
 * Caches a row's label TextView so a recycled row can be rebound.
 */
package com.belvovio.kegongchang.ui.adapter;

import android.widget.TextView;

class QuestionStateAdapterViewHolder {
    TextView label;
}
