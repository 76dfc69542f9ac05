package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One entry of the knowledge list that the knowledge controllers fetch and post on the bus (the
 * pregnancy stage's categories, KnowledgePregnancyDO, are such entries).
 */
public class KnowledgeDO implements Serializable {
}
