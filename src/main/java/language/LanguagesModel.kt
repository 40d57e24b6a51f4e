package language

/** Languages to choose from (codes) and the chosen one. */
data class LanguagesModel(val languages: List<String>?, val selected: String?)
