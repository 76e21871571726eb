/*
 * Plain pair of option text and an optional image URL, with no parcelling.
 */
package com.cyrolor.framework.nnforms.form.model

data class OptionsItem(val option: String, val imageUrl: String?)
