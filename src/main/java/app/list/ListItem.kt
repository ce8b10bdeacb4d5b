package app.list

import app.div.Div

/**
 * An item of a list, showing content.
 */
class ListItem(val content: Div)
