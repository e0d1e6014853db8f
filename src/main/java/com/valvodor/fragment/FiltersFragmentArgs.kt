/*
 * Carries a required string array between navigation destinations, writing it into a Bundle under
 * the "filters" key and rebuilding it from one; a missing key or null value throws
 * IllegalArgumentException.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class FiltersFragmentArgs(val filters: Array<String>) : NavArgs {
	@Suppress("CAST_NEVER_SUCCEEDS")
	fun toBundle(): Bundle {
		val result = Bundle()
		result.putStringArray("filters", this.filters)
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): FiltersFragmentArgs {
			bundle.setClassLoader(FiltersFragmentArgs::class.java.classLoader)
			val __filters : Array<String>
			if (bundle.containsKey("filters")) {
				__filters = bundle.getStringArray("filters") ?:
                        throw IllegalArgumentException("Argument \"filters\" is marked as non-null but was passed a null value.")
			} else {
				throw IllegalArgumentException("Required argument \"filters\" is missing and does not have an android:defaultValue")
			}
			// Reached only after a non-null array was read, so the returned args never hold null
			// filters.
			return FiltersFragmentArgs(__filters)
		}
	}
}
