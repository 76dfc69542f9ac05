package com.oblatia.seeyoubaby.circle.widgets.input

/** The delete button under the letter to the baby's future was tapped: the letter's screen deletes it. */
class DeleteFutureMessageEvent
