/*
 * Caches one wrapper per support menu item and per submenu, so wrapping the same object again
 * returns the same wrapper. Both maps are created lazily on the first wrap. The clear and remove
 * methods only prune this cache.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.ArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseMenuWrapper
{

public final Context context;
public Map<SupportMenuItem, MenuItem> menuItems;
public Map<SupportSubMenu, SubMenu> subMenus;

public BaseMenuWrapper(Context context) { this.context = context; }

public final MenuItem wrapMenuItem(MenuItem menuItem)
{
  if (menuItem instanceof SupportMenuItem)

  {
    SupportMenuItem supportMenuItem = (SupportMenuItem)menuItem;

    if (menuItems == null)
    {
      menuItems = new ArrayMap<>();
    }
    // Reuses the parameter to hold the cached wrapper. On a miss it creates a MenuItemWrapperICS
    // and stores it under the original item.
    menuItem = menuItems.get(menuItem);
    if (menuItem == null)
    {
      MenuItemWrapperICS wrappedMenuItem = new MenuItemWrapperICS(context, supportMenuItem);

      menuItems.put(supportMenuItem, wrappedMenuItem);
      menuItem = wrappedMenuItem;
    }
  }
  // Items that are not SupportMenuItem are returned unchanged and never cached.
  return menuItem;
}

public final SubMenu wrapSubMenu(SubMenu subMenu)
{
  if (subMenu instanceof SupportSubMenu)
  {
    SupportSubMenu supportSubMenu = (SupportSubMenu)subMenu;
    if (subMenus == null) {
      subMenus = new ArrayMap<>();
    }
    // Same cache pattern, creating a SubMenuWrapper for SupportSubMenu inputs.
    SubMenu wrappedMenu = subMenus.get(supportSubMenu);
    if (wrappedMenu == null)
    {
      wrappedMenu = new SubMenuWrapper(context, supportSubMenu);
      subMenus.put(supportSubMenu, wrappedMenu);
    }
    return wrappedMenu;
  }
  return subMenu;
}

public final void clearWrappers()
{
  if (menuItems != null) {
    menuItems.clear();
  }
  if (subMenus != null) {
    subMenus.clear();
  }
}

public final void removeItemById(int id)
{
  if (menuItems == null) {
    return;
  }
  // Stops after the first match, so only one cached wrapper with this id is dropped even if
  // several share it.
  for (Iterator<SupportMenuItem> iterator = menuItems.keySet().iterator(); iterator.hasNext();) {
    if (id == ((MenuItem)iterator.next()).getItemId()) {
      iterator.remove();
      break;
    }
  }
}

public final void removeItemsByGroup(int groupId)
{
  if (menuItems == null) {
    return;
  }
  // Unlike removeItemById, this drops every cached item in the group.
  for (Iterator<SupportMenuItem> iterator = menuItems.keySet().iterator(); iterator.hasNext();) {
    if (groupId == ((MenuItem)iterator.next()).getGroupId()) {
      iterator.remove();
    }
  }
}
}
