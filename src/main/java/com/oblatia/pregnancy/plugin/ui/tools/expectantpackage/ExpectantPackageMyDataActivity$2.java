/*
 * The list's item click listener, routed through the aspect's aroundAdapterViewOnItemClickListener
 * advice in the same way as the loading view click. The static part describes onItemClick with its
 * four parameters. When the advice proceeds, onItemClickBody reads the tapped item from the
 * activity's adapter. It passes a text summary of the item and its icon to the activity's static
 * callback, if one is set, and then closes the activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.middleware.utils.CollectionUtils;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageMyDataActivity$2 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final ExpectantPackageMyDataActivity activity;

    static {
        initJoinPointStaticPart();
    }

    private static void initJoinPointStaticPart() {
        Factory factory = new Factory("ExpectantPackageMyDataActivity.java", ExpectantPackageMyDataActivity$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageMyDataActivity$2",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 89);
    }

    ExpectantPackageMyDataActivity$2(ExpectantPackageMyDataActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once the advice lets the click through; the closure supplies position and id after
     * unboxing them.
     */
    static final void onItemClickBody(ExpectantPackageMyDataActivity$2 _this, AdapterView<?> parent, View view, int position, long id, JoinPoint  joinPoint) { 
		// Position comes straight from the ListView, which has no header; the footer row holds no
		// item, so its click is ignored.
		if (parent.getItemAtPosition(position) == null) {
			return;
		}
		// The same position indexes the activity's adapter directly, since list rows and adapter
		// rows line up.
		ExpectantPackageMyDataDO item = _this.activity.adapter.getItemAt(position);
        // mCallback is static and is cleared in the activity's onDestroy, so it can be null; the
        // summary is then skipped, but the screen still closes.
        if (ExpectantPackageMyDataActivity.mCallback != null) {
            // The summary has five lines: name, brand, count plus unit, price and channel. Null
            // brand, unit and channel become empty text, so num 2 with a null unit gives "2". The
            // formatted price is followed by a fixed currency suffix.
            ExpectantPackageMyDataActivity.mCallback.call(_this.activity.getString(R.string.expectant_package_buy_goods) + item.getName() + "\n" + _this.activity.getString(R.string.expectant_package_buy_brand) +
                    (item.getBrand_name() == null ? "" : item.getBrand_name()) + "\n" + _this.activity.getString(R.string.expectant_package_buy_num) + item.getNum() + (item
                    .getUnit() == null ? "" : item
                    .getUnit()) + "\n" + _this.activity.getString(R.string.expectant_package_buy_price) + CollectionUtils.formatPrice(item.getPrice()) + "\u5143\n" + _this.activity.getString(R.string.expectant_package_buy_channel) +
                    (item.getBuyfrom_name() == null ? "" : item.getBuyfrom_name()) + "\n", item.getIcon());
        }
        // Closes the screen after every handled item click, whether or not a callback received the
        // summary.
        _this.activity.finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Position and id are boxed with Conversions so they can be stored in the join point's
			// Object arguments.
			JoinPoint  joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[]{parent, view,Conversions.intObject(position),Conversions.longObject(id)});
			// The closure state holds this, parent, view, the boxed position, the boxed id and the
			// join point, in that order.
			AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new ExpectantPackageMyDataActivity2Closure(new Object[]{this, parent, view,Conversions.intObject(position),Conversions.longObject(id),  joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Checked throwables from the advice pass through unwrapped, because onItemClick
			// cannot declare them.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows a checked throwable from the around advice without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
