/*
 * Turns off the shifting animation of a BottomNavigationView by clearing the menu view's private
 * mShiftingMode field through reflection. It then clears each item's shifting mode and reapplies
 * its checked state so the item redraws. If the field is missing or not accessible, the stack
 * trace is printed and no item is changed.
 */
package android.qipeitong.com.qipeitong.view;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * BottomNavigation 工具类，用于去除选择过程中的动画
 */

@SuppressLint("RestrictedApi")
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView navigationView) {
        // Assumes the menu view is the navigation view's first child; a child of another type
        // would throw ClassCastException.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //设置不超出大小
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
