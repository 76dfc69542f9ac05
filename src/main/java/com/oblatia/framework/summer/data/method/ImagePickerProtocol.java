/*
 * Relays image and video picker calls, selected by an integer hash code, to a
 * ModuleImagePickerServiceImpl kept in impl. invoke returns the result of one call,
 * getUriFromData, and invokeNoResult handles seventeen void calls. invokeT has no cases and
 * returns null after logging. Several target methods are overloaded, and each overload has its own
 * hash code, so the code rather than the argument count decides which one runs. setImpl can swap
 * in another instance of the same type.
 */
package com.oblatia.framework.summer.data.method;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.seeyoubaby.baseservice.circle.CircleVideoShareEntity;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.imagepicker.dd_component.ModuleImagePickerServiceImpl;

import java.util.List;

public class ImagePickerProtocol extends BaseMethod {
	private ModuleImagePickerServiceImpl impl = new ModuleImagePickerServiceImpl();

	public  Object  invoke(String methodname,int method_hash_code,@SuppressLint("NewApi") Object... args) {
        switch (method_hash_code){
            // args[0] is cast to Intent. A null element passes the cast unchanged and reaches
            // getUriFromData as null.
            case -2087399862:
            return this.impl.getUriFromData((Intent) args[0]);
            default:
                String[] method_group = methodname.split("$");
                Log.e("summer",
                        "not found implements method com.oblatia.seeyoubaby.imagepicker.dd_component.ModuleImagePickerServiceImpl$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
        }
			}

	public <T> T invokeT(String methodname,int method_hash_code,Object... args) {
        String[] method_group = methodname.split("$");
        Log.e("summer",
                "not found implements method com.oblatia.seeyoubaby.imagepicker.dd_component.ModuleImagePickerServiceImpl$"
                        + methodname + "\"   !!!!!!!!!!!!!!");
                return null;
			}

    @Override
    public void setImpl(Object impl) {
        // Other types and null are ignored, keeping the current impl.
        if (impl instanceof ModuleImagePickerServiceImpl){
            this.impl = (ModuleImagePickerServiceImpl) impl;
        }
    }

    @Override
    public Class getImplClass() {
        return ModuleImagePickerServiceImpl.class;
    }

    public void  invokeNoResult(String methodname,int method_hash_code,Object... args) {
        // Cases with the same target name differ in arity: openAllPreview takes 5 or 6 args,
        // gotoMediaPickerWithCameraWithAiIdentify 3 or 4, showAllMedia4SingleRecord 2 or 3, and
        // showFullVideo 5, 6 or 8. Extra trailing elements in args are ignored, but too few throw
        // ArrayIndexOutOfBoundsException.
        switch (method_hash_code){
            case -1996548926:
                    this.impl.openAllPreview((Activity) args[0],(Integer) args[1],(SelectedItem) args[2],(View) args[3],(List) args[4]);
                break;
            case -1670416727:
                    this.impl.showOnlyImages4SingleRecord((Activity) args[0],(Integer) args[1],(Integer) args[2]);
                break;
            case -1572947609:
                    this.impl.showOnlyImages4Crop((Activity) args[0],(Integer) args[1]);
                break;
            case -1184118442:
                    this.impl.showOnlyImagesCloud((Activity) args[0],(Integer) args[1]);
                break;
            case -953829139:
                    // This eight-argument overload expects a Boolean at args[5] and Longs at
                    // args[6] and args[7]. Boxed types are not converted, so a caller passing the
                    // literal 5 instead of 5L supplies an Integer and the cast throws
                    // ClassCastException.
                    this.impl.showFullVideo((Activity) args[0],(View) args[1],(String) args[2],(String) args[3],(CircleVideoShareEntity) args[4],(Boolean) args[5],(Long) args[6],(Long) args[7]);
                break;
            case 338356861:
                    this.impl.gotoMediaPickerWithCameraNotAiIdentify((Activity) args[0],(Integer) args[1]);
                break;
            case 613035457:
                    this.impl.gotoMediaPickerWithCameraWithAiIdentify((Activity) args[0],(Integer) args[1],(Integer) args[2]);
                break;
            case 750907560:
                    this.impl.showAllMedia4SingleRecord((Activity) args[0],(Integer) args[1],(Integer) args[2]);
                break;
            case 778903412:
                    // Same target as the eight-argument case, but args[5] is an Integer and only
                    // six elements are read.
                    this.impl.showFullVideo((Activity) args[0],(View) args[1],(String) args[2],(String) args[3],(CircleVideoShareEntity) args[4],(Integer) args[5]);
                break;
            case 1258545555:
                    this.impl.showCrop((Activity) args[0],(String) args[1],(String) args[2],(Integer) args[3],(Integer) args[4],(Integer) args[5]);
                break;
            case 1415404172:
                    this.impl.gotoMediaPickerWithCameraWithAiIdentify((Activity) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);
                break;
            case 1577362241:
                    this.impl.showAllMedia4BabyHome((Activity) args[0],(Integer) args[1]);
                break;
            case 1627795933:
                    this.impl.showAllMedia4SingleRecord((Activity) args[0],(Integer) args[1]);
                break;
            case 1683263560:
                    this.impl.showOnlyImagesForFeedback((Activity) args[0],(Integer) args[1],(Integer) args[2]);
                break;
            case 1775281833:
                    this.impl.showFullVideo((Activity) args[0],(View) args[1],(String) args[2],(String) args[3],(CircleVideoShareEntity) args[4]);
                break;
            case 1789633232:
                    this.impl.showAiPreviewPicture((Activity) args[0],(String) args[1],(Integer) args[2]);
                break;
            case 1846341190:
                    // Like the five-argument openAllPreview case, with a trailing Boolean read
                    // from args[5].
                    this.impl.openAllPreview((Activity) args[0],(Integer) args[1],(SelectedItem) args[2],(View) args[3],(List) args[4],(Boolean) args[5]);
                break;
            default:
                Log.e("summer",
                        "not found implements method com.oblatia.seeyoubaby.imagepicker.dd_component.ModuleImagePickerServiceImpl$"
                                + methodname + "\"   !!!!!!!!!!!!!!");
            }
			}
}
