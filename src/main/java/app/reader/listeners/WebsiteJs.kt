/*
 * Both scripts are strings evaluated in the WebView. EXTRACT changes the DOM only on its first run
 * and keeps its state in window.__ttsReader. Later runs on the same page return the same word list
 * without wrapping again.
 */
package app.reader.listeners

/**
 * Scripts the website reader runs in its WebView. EXTRACT wraps each word of the page's text in a
 * span once and returns JSON {"words":[...]} as a string; its highlightWord(i) marks word i (see
 * PdfWordHighlighter); CLEAR removes the mark.
 */
object WebsiteJs {
    /**
     * Text nodes inside script, style, noscript, template, iframe, svg or canvas are skipped, as
     * are whitespace-only nodes. Each remaining node is split on whitespace runs. The runs stay as
     * text nodes, so word i is the i-th non-space piece in document order. For example, "Hello
     * world" gives ["Hello","world"]. highlightWord clears the previous mark first and does
     * nothing for an index with no span.
     */
    const val EXTRACT = """(function() {
  if (!window.__ttsReader) {
    var spans = [];
    var words = [];
    var current = null;
    var skip = {SCRIPT: 1, STYLE: 1, NOSCRIPT: 1, TEMPLATE: 1, IFRAME: 1, SVG: 1, CANVAS: 1};
    var walker = document.createTreeWalker(document.body || document.documentElement, NodeFilter.SHOW_TEXT, {
      acceptNode: function(node) {
        var parent = node.parentNode;
        if (!parent || skip[parent.nodeName.toUpperCase()] || !node.nodeValue.trim()) return NodeFilter.FILTER_REJECT;
        return NodeFilter.FILTER_ACCEPT;
      }
    });
    var nodes = [];
    while (walker.nextNode()) nodes.push(walker.currentNode);
    nodes.forEach(function(node) {
      var parts = node.nodeValue.split(/(\s+)/);
      var fragment = document.createDocumentFragment();
      parts.forEach(function(part) {
        if (!part) return;
        if (/^\s+$/.test(part)) { fragment.appendChild(document.createTextNode(part)); return; }
        var span = document.createElement('span');
        span.textContent = part;
        spans.push(span);
        words.push(part);
        fragment.appendChild(span);
      });
      node.parentNode.replaceChild(fragment, node);
    });
    window.__ttsReader = {
      words: words,
      clearHighlight: function() {
        if (current) { current.style.backgroundColor = ''; current.style.color = ''; current = null; }
      },
      highlightWord: function(i) {
        this.clearHighlight();
        var span = spans[i];
        if (!span) return;
        span.style.backgroundColor = '#1E5EFF';
        span.style.color = '#FFFFFF';
        current = span;
        span.scrollIntoView({block: 'center', behavior: 'smooth'});
      }
    };
  }
  return JSON.stringify({words: window.__ttsReader.words});
})();"""

    /**
     * The && guard makes this a no-op on a page where EXTRACT has not yet run.
     */
    const val CLEAR = "window.__ttsReader && window.__ttsReader.clearHighlight();"
}
