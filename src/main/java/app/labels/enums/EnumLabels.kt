/*
 * Builds a text label by appending an index to a name.
 */
package app.labels.enums

/**
 * 枚举项的文字标签：标签由枚举名与序号组成，同一枚举名下按序号区分。
 */
object EnumLabels {

    enum class Kind { DEFAULT }

    fun label(index: Int, name: String): String = name + index
}
