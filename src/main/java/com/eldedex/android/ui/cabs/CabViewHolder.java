/*
 * Caches the six widgets of one inflated cab row, looked up once by id when the row is created.
 * CabsAdapter keeps the holder as the row's tag, so bindView can refill a recycled row without
 * searching its views again.
 */
package com.eldedex.android.ui.cabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldedex.android.R;

class CabViewHolder {

    final CabsAdapter owner;

    ImageView providerImage;
    TextView cabType;
    TextView eta;
    TextView minCost;
    TextView maxCost;
    TextView surge;

    public CabViewHolder(CabsAdapter owner, View row) {
        super();
        this.owner = owner;
        this.providerImage = (ImageView) row.findViewById(R.id.provider_image);
        this.cabType = (TextView) row.findViewById(R.id.cab_type);
        this.eta = (TextView) row.findViewById(R.id.eta);
        this.minCost = (TextView) row.findViewById(R.id.min_cost);
        this.maxCost = (TextView) row.findViewById(R.id.max_cost);
        this.surge = (TextView) row.findViewById(R.id.surge);
    }

}
