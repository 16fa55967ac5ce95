/*
 * Unit-tests three support helpers: ArrayUtils' append that grows a full array, BaseMenuWrapper's
 * caching of menu item and submenu wrappers with removal by id, by group or all at once, and
 * CompoundButtonHelper's tinting and attribute loading on a CheckBox. The menu test builds items
 * through MenuBuilder so they are support items the wrapper will wrap, and the tint test swaps in
 * a recording drawable to capture each tint call in order.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.internal.view.SupportSubMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import information.Management.Dual.photo.frame.FlowerDualPhotoFrames.FLOWER_ui.FLOWER_SplashActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {

    /**
     * Mixes SupportSubMenu into SubMenuBuilder so wrapSubMenu accepts it; the cast means item must
     * come from a MenuBuilder.
     */
    static class SupportSub extends SubMenuBuilder implements SupportSubMenu {
        SupportSub(MenuBuilder menu, MenuItem item) {
            super(menu.getContext(), menu, (MenuItemImpl) item);
        }
    }

    @Test
    public void arrayUtilsAppendsAndGrowsWhenFull() {
        // Appending at index 1 to a full one-element array returns a new array of length 8 with
        // "b" at index 1 and null padding.
        String[] grown = ArrayUtils.appendElement(new String[] {"a"}, 1, "b");
        assertArrayEquals(new String[] {"a", "b", null, null, null, null, null, null}, grown);
        // When the array still has room, the same array is returned and written in place.
        assertSame(grown, ArrayUtils.appendElement(grown, 2, "c"));
        assertEquals("c", grown[2]);
        // A full five-element int array grows to length 10, with the new value at index 5 and
        // zeros after it.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 0, 0, 0, 0}, ArrayUtils.appendInt(new int[] {1, 2, 3, 4, 5}, 5, 6));
    }

    @Test
    public void menuWrapperCachesAndRemovesWrappers() {
        BaseMenuWrapper wrapper = new BaseMenuWrapper(RuntimeEnvironment.getApplication()) { };
        MenuBuilder menu = new MenuBuilder(wrapper.context);
        MenuItem first = menu.add(1, 7, 0, "a"), other = menu.add(2, 8, 0, "c");
        // Wrapping the same item twice returns the cached wrapper.
        assertSame(wrapper.wrapMenuItem(first), wrapper.wrapMenuItem(first));
        assertNotSame(other, wrapper.wrapMenuItem(other));
        // The map now caches four wrappers: ids 7, 8, 7 and 9, in groups 1, 2, 1 and 1.
        wrapper.wrapMenuItem(menu.add(1, 7, 0, "b"));
        wrapper.wrapMenuItem(menu.add(1, 9, 0, "d"));
        MenuItem plain = new RoboMenuItem(3);
        // A non-support item is returned unchanged and is not cached.
        assertSame(plain, wrapper.wrapMenuItem(plain));
        SupportSub sub = new SupportSub(menu, other);
        assertSame(wrapper.wrapSubMenu(sub), wrapper.wrapSubMenu(sub));
        wrapper.removeItemById(7);
        // Four cached entries minus one gives 3, so removing id 7 drops only one of the two id-7
        // wrappers.
        assertEquals(3, wrapper.menuItems.size());
        wrapper.removeItemsByGroup(1);
        // The keys are the original items; removing group 1 takes the other id-7 item and id 9,
        // leaving only other.
        assertEquals(asList(other), new ArrayList<>(wrapper.menuItems.keySet()));
        wrapper.clearWrappers();
        assertTrue(wrapper.menuItems.isEmpty() && wrapper.subMenus.isEmpty());
    }

    @Test
    public void compoundButtonHelperReadsAttributesAndTints() {
        // The activity serves only as a themed context for the CheckBox.
        CheckBox box = new CheckBox(Robolectric.buildActivity(FLOWER_SplashActivity.class).setup().get());
        CompoundButtonHelper helper = new CompoundButtonHelper(box);
        List<Object> applied = new ArrayList<>();
        box.setButtonDrawable(new ColorDrawable() {
            @Override public void setTintList(ColorStateList tint) { applied.add(tint); }
            @Override public void setTintMode(PorterDuff.Mode mode) { applied.add(mode); }
        });
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        helper.setSupportButtonTintList(red);
        helper.setSupportButtonTintMode(PorterDuff.Mode.SRC_IN);
        // Setting the list alone applies red; setting the mode then applies red again together
        // with SRC_IN.
        assertEquals(asList(red, red, PorterDuff.Mode.SRC_IN), applied);
        applied.clear();
        for (int i = 0; i < 3; i++) {
            helper.refreshTint();
        }
        // Three refreshes yield two applications of list and mode, so not every refresh reapplies
        // the tint.
        assertEquals(asList(red, PorterDuff.Mode.SRC_IN, red, PorterDuff.Mode.SRC_IN), applied);
        helper.loadFromAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.button, "@android:color/black")
                .addAttribute(R.attr.buttonCompat, "@android:color/white")
                .addAttribute(R.attr.buttonTint, "#FF00FF00")
                .addAttribute(R.attr.buttonTintMode, "multiply").build(), 0);
        // Both button and buttonCompat are given, and the buttonCompat drawable (white) is the one
        // installed.
        assertEquals(Color.WHITE, ((ColorDrawable) box.getButtonDrawable()).getColor());
        assertEquals(Color.GREEN, box.getButtonTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, box.getButtonTintMode());
    }
}
