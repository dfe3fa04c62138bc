/*
 * MenuCallback takes a MenuModel in both of its calls, and one answers with a Boolean.
 */
package menu

class MenuModel

interface MenuCallback {
    fun addSupportedFeature(menu: MenuModel): Boolean

    fun menuClosed(menu: MenuModel, closing: Boolean)
}
