/*
 * Supplies a list view with coupon rows. setCoupons copies the given coupons into an internal list
 * and refreshes the view. getView inflates a row or reuses one, then fills four text views from
 * the coupon at that position. Money amounts are multiplied by ratio and formatted with the
 * DecimalFormat passed to the constructor. The large sale text is chosen by the coupon's type.
 */
package pay.coupon;

import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;

import span.SpanBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * This is the caller's own formatter instance, so the pattern change below also affects any
     * other code that formats with it.
     */
    DecimalFormat formatter;
    private String unit;
    private float ratio;
    private List<CouponModel> coupons;

    public CouponAdapter(DecimalFormat formatter, String unit, float ratio) {
        this.formatter = formatter;
        this.unit = unit;
        this.ratio = ratio;

        // With pattern "0" no fraction digits are printed, so a scaled amount of 12.6 is rounded
        // and shown as "13".
        if (unit.equals("NT$")) {
            formatter.applyPattern("0");
        }

        coupons = new ArrayList<>();
    }

    @Override
    public CouponModel getItem(int i) {
        return coupons.get(i);
    }

    public void setCoupons(List<CouponModel> list) {
        // The old rows are cleared before the copy, so a null list throws after they are already
        // gone. Later changes to the caller's list do not reach the rows until this is called
        // again.
        coupons.clear();
        coupons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids name positions and not particular coupons.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup frame) {
        ViewHolder holder;
        int resId = R.layout.pay_coupon_list_item;
        // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
        // once per inflated row.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(frame.getContext());
            view = inflater.inflate(resId, frame, false);

            holder = new ViewHolder();
            holder.saleView = (TextView) view.findViewById(R.id.pay_coupon_list_item_sale);
            holder.titleView = (TextView) view.findViewById(R.id.pay_coupon_list_item_text);
            holder.limitView = (TextView) view.findViewById(R.id.pay_coupon_list_item_limit);
            holder.dateView = (TextView) view.findViewById(R.id.pay_coupon_list_item_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CouponModel coupon = getItem(i);
        String type = coupon.getType();

        // For example, save 10 and maxSave 8 with ratio 1.5 give 15 and 12, and the row shows the
        // smaller value, 12, in large text followed by the unit.
        float save = coupon.getSave() * ratio;
        float maxSave = coupon.getMaxSave() * ratio;

        if ("random".equals(type)) {
            float price = Math.min(save, maxSave);
            SpanBuilder builder = new SpanBuilder();
            builder.appendWithSpan(formatter.format(price), new RelativeSizeSpan(2));
            builder.append(unit);
            holder.saleView.setText(builder);
        } else if ("discount".equals(type)) {
            // A discount of zero shows the "free" string in place of a number.
            if (coupon.getDiscount() == 0) {
                SpanBuilder builder = new SpanBuilder();
                builder.appendWithSpan(
                        frame.getContext().getString(R.string.pay_coupon_free),
                        new RelativeSizeSpan(2));
                holder.saleView.setText(builder);
            } else {
                float discount = 0;
                if (coupon.getDiscount() != 0) {
                    discount = coupon.getDiscount() / 10;
                }

                SpanBuilder builder = new SpanBuilder();
                builder.appendWithSpan(formatter.format(discount), new RelativeSizeSpan(2));
                builder.append("折");
                holder.saleView.setText(builder);
            }
        } else if ("save".equals(type)) {
            float price = Math.min(save, maxSave);
            SpanBuilder builder = new SpanBuilder();
            builder.appendWithSpan(formatter.format(price), new RelativeSizeSpan(2));
            builder.append(unit);
            holder.saleView.setText(builder);
        } else {
            // Unknown types clear the text so that a recycled row does not keep an earlier
            // coupon's sale value.
            holder.saleView.setText("");
        }

        holder.titleView.setText(coupon.getName());

        CouponModel.ScopeModel scope = coupon.getScope();
        // The minimum spend is scaled by the same ratio, and the unit is placed before the number.
        holder.limitView.setText(String.format("满 %1$s%2$s 可用",
                unit, formatter.format(scope.getAmount() * ratio)));

        String prefix = frame.getContext().getString(R.string.pay_coupon_limit);
        // Only an expiry string that splits on spaces into exactly two parts shows its first part.
        // Visibility is set in both branches because rows are reused.
        String[] time = coupon.getExpiredAt().split("[ ]");
        if (time.length == 2) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(String.format("%s%s", prefix, time[0]));
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        public TextView saleView;
        public TextView titleView;
        public TextView limitView;
        public TextView dateView;
    }
}
