package recycler.animation.animators

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the city list.
 */
class ListItemAnimator : DefaultItemAnimator()
