package app.norvator.tv.norvator.model

/** The signed-in user's details as handed to the analytics tracker. */
class UserInfoModel
