package usecase

/** The user's downloads; this build keeps none (the flavor has no downloads). */
class FetchDownloadsUseCase
