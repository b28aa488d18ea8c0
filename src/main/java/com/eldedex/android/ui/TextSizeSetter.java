/*
 * Callback interface that sets the text sizes of a salutation view from two animation values.
 */
package com.eldedex.android.ui;

import android.widget.TextView;

public interface TextSizeSetter {

	void setTextSizes(TextView salutationView, float anim1value,
			float anim2value);
}
