/*
 * Turns each #…# run typed into this EditText into a clickable coloured span from TagSpan, and
 * lets callers read or append such tags. A TextWatcher registered in init rescans the whole text
 * after every edit, rebuilds it with spans and calls setText again. The isUpdating flag stops that
 * setText from re-entering the watcher. compiledPattern is compiled lazily from tagRegex and
 * shared by the watcher and getTagList, while insertTag appends plain text and relies on the same
 * watcher to style it.
 */
package com.live.voicebar.widget.tag

import android.content.Context
import android.graphics.text.LineBreaker
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.google.re2j.Pattern

class TagEditText : EditText {

  //是否正在更新富文本
  private var isUpdating = false

  //tag颜色
  private var tagColor = -1

  //compiled正则表达式
  private var compiledPattern: Pattern? = null

  //正则表达式
  private var tagRegex = "(#.+?#)"

  /**
   * 动态输入
   * @param context
   * @param attrs
   */
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context)
  }

  /**
   * 动态输入
   * @param context
   */
  constructor(context: Context) : super(context) {
    init(context)
  }

  /**
   * Called from both constructors; each call registers another watcher, so it should run once per
   * instance.
   */
  fun init(context: Context) {
    tagColor =
      ResourcesCompat.getColor(context.resources, R.color.CM_1, context.theme)
    // The break strategy needs the API 29 LineBreaker constant and hyphenation needs API 23, hence
    // the nested version checks.
    if (Build.VERSION.SDK_INT >= 23) {
      if (Build.VERSION.SDK_INT >= 29) {
        breakStrategy = LineBreaker.BREAK_STRATEGY_HIGH_QUALITY
      }
      hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_FULL
    }
    addTextChangedListener(object : TextWatcher {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(text: Editable) {
        if (TextUtils.isEmpty(text)) return
        // Set around the setText below, so the watcher's own rewrite is ignored instead of
        // recursing.
        if (isUpdating) return
        if (text.toString().contains(TagSpan.getPrefix())) {
          //解析​出#话题#格式的话题文本集合
          if (TextUtils.isEmpty(tagRegex)) {
            tagRegex = "(#.+?#)"
          }
          if (compiledPattern == null) {
            compiledPattern = Pattern.compile(tagRegex)
          }
          val matcher = compiledPattern!!.matcher(text)
          val tagList = ArrayList<String>()
          // The reluctant match pairs each '#' with the next one, e.g. "hi #cat# and #dog#" yields
          // "#cat#" and "#dog#", while a lone "#a" yields nothing.
          while (matcher.find()) {
            val group = matcher.group(1)
            if (group?.isNotEmpty() == true) {
              tagList.add(group)
            }
          }
          if (tagList.isEmpty()) return

          //设置话题的样式
          var textBuilder = SpannableStringBuilder(text)
          var lastStart = 0
          // Each tag is searched from lastStart onward, so a repeated tag such as "#x# #x#" maps
          // to two different positions rather than restyling the first one twice.
          tagList.forEach { tagText ->
            //记录tagText下标
            val start = text.toString().indexOf(tagText, lastStart)
            //tagText转Span字符串
            val spanString = TagSpan.getSpan(tagText)
            //处理富文本
            textBuilder = textBuilder.delete(start, start + spanString.length)
            // The span string has the same characters and length as tagText, so deleting and
            // reinserting keeps every later offset valid; only the styling changes.
            textBuilder.insert(start, spanString)
            //更下一个下标的开始位置，这样就避免重复替换
            lastStart = start + spanString.length
          }

          isUpdating = true
          setText(textBuilder)
          isUpdating = false
          //处理光标位置
          setSelection(textBuilder.length)

          postInvalidate()
        }
      }

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    })
  }

  /**
   * Returns distinct tag names with every '#' removed, collected in a HashSet so order is not
   * kept; e.g. "#a# #b# #a#" gives "a" and "b" in any order.
   */
  fun getTagList(): List<String> {
    //解析​出#话题#格式的话题文本集合
    if (compiledPattern == null) {
      compiledPattern = Pattern.compile(tagRegex)
    }
    val matcher = compiledPattern!!.matcher(getText())
    val tagList: HashSet<String> = hashSetOf()
    while (matcher.find()) {
      val group = matcher.group(1)
      if (group?.isNotEmpty() == true) {
        tagList.add(group.replace(TagSpan.getPrefix(), ""))
      }
    }
    val result = mutableListOf<String>()
    result.clear()
    result.addAll(tagList)
    return result
  }

  fun insertTag(name: String?) {
    if (TextUtils.isEmpty(name)) {
      return
    }

    // 检查是否存在未配对的"#"
    val prefix = TagSpan.getPrefix()[0]
    // Counts '#' characters; an odd count means one is still open, e.g. "#fo" has one, so only the
    // name and a closing '#' are appended.
    val hasMatchingTag = text?.toList()?.filter { it == prefix }?.let { matches ->
      matches.isNotEmpty() && matches.size % 2 != 0
    } ?: false

    // 如果已经有一个"#"，不需要再添加新的"#"
    val newTag = if (hasMatchingTag) {
      "$name${TagSpan.getPrefix()}"
    } else {
      "${TagSpan.getPrefix()}$name${TagSpan.getPrefix()}"
    }

    val textBuilder = SpannableStringBuilder(text)
    textBuilder.append(newTag)
    // This setText is not guarded by isUpdating, so the watcher runs and styles the newly appended
    // tag.
    setText(textBuilder)
  }

}
