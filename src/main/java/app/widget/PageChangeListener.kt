/*
 * Receives page scroll state changes, page selections and scroll progress with its offset.
 */
package app.widget

interface PageChangeListener {
    fun onPageScrollStateChanged(state: Int)
    fun onPageSelected(position: Int)
    fun onPageScrolled(position: Int, offset: Float)
}
