/*
 * Holds one Text2SpeechModelDao in a read-only property for passing around.
 */
package app.dao

import com.velvirel.text2speech.db.dao.Text2SpeechModelDao

class ModelDaoHolder(val dao: Text2SpeechModelDao)
