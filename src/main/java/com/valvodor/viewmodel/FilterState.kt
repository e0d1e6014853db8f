/*
 * Enumerates the filter categories that the filter view models switch on.
 */
package com.valvodor.viewmodel

enum class FilterState{
    MAIN,SPACES,SUBJECTS,STYLE,KEYWORD
}
