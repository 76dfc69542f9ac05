package com.oblatia.seeyoubaby.task.data

/** The achievements' state that the task summary is read with: whether one can be claimed. */
class AiIdentifyState(val canGetAchievement: Boolean)
