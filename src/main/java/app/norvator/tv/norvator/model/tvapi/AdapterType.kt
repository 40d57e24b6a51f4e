package app.norvator.tv.norvator.model.tvapi

/** How a list of assets is laid out. */
enum class AdapterType { GRID, ROW }
