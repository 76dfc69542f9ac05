/*
 * Serves the antenatal checkup schedule from a local table. On first use it seeds the table from a
 * GBK-encoded CSV asset, and it adjusts older rows each time they are read. getAll is the main
 * path: an empty table triggers loadFromAssets and replaceAll, and rows without a gcid are
 * renumbered through assignGcid and updateGcids.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.csvreader.CsvReader;
import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.common.database.sqlite.SqlSelector;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 
 * 产检数据的缓存管理
 *
 */
public class AntenatalCareManager extends ToolBaseManager {

	/**
	 * 判定产检所对应的孕周
	 */
	public void assignGcid(List<AntenatalCareDO> beans) {
		// 根据时间判定该产检对于的孕周
		for (AntenatalCareDO bean : beans) {
			// Integer division rounds the day count down, so times 84 and 90 both give gcid 12.
			bean.setGcid(bean.getTime() / 7);// 向下取整
		}
		updateGcids(beans);
	}

	@Inject
	public AntenatalCareManager() {
	}

	/**
	 * 从assets目录读取数据
	 */
	private List<AntenatalCareDO> loadFromAssets() {
		// Any failure, such as a missing asset, a non-numeric time or a row with fewer than five
		// columns, is logged and makes the method return null instead of a partial list.
		try {
			List<AntenatalCareDO> beans = new ArrayList<AntenatalCareDO>();

			List<String[]> datas = new ArrayList<String[]>();
			InputStream inputStream = PregnancyToolApp.getContext().getAssets()
					.open("antenatal_care.wa");
			CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
			while (reader.readRecord()) {
				String[] vs = reader.getValues();
				datas.add(vs);
			}
			reader.close();
			if (datas.size() > 0) {
				// 去掉表头
				datas.remove(0);
				// Row i after the header becomes checkup number i+1, which is used for both the
				// Chinese ordinal in the name and the gcid.
				for (int i = 0; i < datas.size(); i++) {
					// 列: 0时间,1时间说明,2重要内容,3需要产检的项目,4周前后解释
					String[] contents = datas.get(i);

					AntenatalCareDO antenatalCareDO = new AntenatalCareDO();
					antenatalCareDO.setName(StringUtils.concat("第", com.oblatia.pregnancy.plugin.utils.StringUtils.toChineseNumeral(i + 1),
							"次产检"));
					antenatalCareDO.setTime(Integer.valueOf(contents[0]));
					antenatalCareDO.setTimeContent(contents[1]);
					antenatalCareDO.setGcid(i + 1);
					antenatalCareDO.setImportantContent(contents[2]);
					antenatalCareDO.setCheckContent(contents[3]);
					antenatalCareDO.setWeekExplain(contents[4]);
					beans.add(antenatalCareDO);
				}
			}
			return beans;
		} catch (Exception e) {
			LogUtil.log(e.getLocalizedMessage());
		}
		return null;
	}

	public void replaceAll(List<AntenatalCareDO> beans) {
		if (beans != null) {
			// The table is deleted before the insert. A null list leaves the table as it is, while
			// an empty list clears it.
			baseDAO.get().deleteAll(AntenatalCareDO.class);
			baseDAO.get().insertAll(beans);
		}
	}

	public AntenatalCareDO getByTime(int time) {
		AntenatalCareDO result = baseDAO
				.get()
				.queryEntity(
						AntenatalCareDO.class,
						SqlSelector.from(AntenatalCareDO.class).where("time", "=", time));
		// The fallback goes through getAll, so it can seed the table and sees the 272-to-273
		// adjustment, which lets a lookup of 273 match the twelfth row.
		if (result == null) {
			// 直接从列表中循环查找
			List<AntenatalCareDO> antenatalCareDOs = getAll();
			if (antenatalCareDOs != null) {
				for (AntenatalCareDO bean : antenatalCareDOs) {
					if (bean.getTime() == time) {
						result = bean;
						break;
					}
				}
			}
		}
		return result;
	}

	public List<AntenatalCareDO> getAll() {
		List<AntenatalCareDO> beans = baseDAO.get().queryAll(
				AntenatalCareDO.class);
		if(beans==null || beans.isEmpty()){
			beans = loadFromAssets();
			if(beans!=null){
				replaceAll(beans);
				// The table is read again after the insert, so the list returned comes from the
				// table and not from the parsed objects.
				beans = baseDAO.get().queryAll(
						AntenatalCareDO.class);
			}
		}
		// 做数据兼容处理
		if(beans!=null && beans.size()>0 && beans.get(0).getGcid()==0){
			// A zero gcid on the first row is taken to mean that the whole list needs numbering.
			assignGcid(beans);
		}
		// 做数据兼容处理
		if(beans!=null && beans.size()==13 && beans.get(11).getTime()==272){
			// Only the in-memory object changes here; no DAO call follows in this method.
			beans.get(11).setTime(273);
		}
		return beans;
	}

	public void updateGcids(List<AntenatalCareDO> beans) {
		baseDAO.get().updateAll(beans, "gcid");
	}
}
